package com.obrivio.impl.ads;

/**
 * Offer requests. NATIVE's url is the manifest meta-data setting obrivio_offer_url (read with the
 * settings, AdUtil.getSettingsSharedPreferences), DEFAULT_URL when unset.
 */
public enum RequestType {
    NATIVE,
    SCENECONFIG;

    public static final String DEFAULT_URL = "http://api.adnet.example/offers";

    public String url = DEFAULT_URL;
}
