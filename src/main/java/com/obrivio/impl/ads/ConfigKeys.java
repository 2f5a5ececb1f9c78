package com.obrivio.impl.ads;

/**
 * The SDK's default app key, from the manifest meta-data setting obrivio_default_key (read with
 * the settings, AdUtil.getSettingsSharedPreferences); empty when the app sets none. APP_KEY and
 * DEFAULT_KEY are one value.
 */
public final class ConfigKeys {

    public static String DEFAULT_KEY = "";
    public static String APP_KEY = DEFAULT_KEY;

    private ConfigKeys() {
    }
}
