/*
 * Persists the raw ad source response in preferences under "ad_source_sequence" and reads the ad
 * key and channel from manifest meta-data.
 */
package com.leo.platformlib.business.source;

import com.leo.platformlib.tools.MetaDataUtil;
import com.leo.platformlib.tools.PreferenceHelper;

public class ChannelInfo {

    private static PreferenceHelper preferences = PreferenceHelper
            .getInstance();

    public static void saveAdSequence(byte[] httpBody) {
        // Null or empty bodies are not stored, so the last cached sequence stays in place.
        if (null != httpBody && httpBody.length > 0) {
            preferences.putString("ad_source_sequence", new String(
                    httpBody));
        }
    }

    public static byte[] loadAdSequence() {
        String adSequece = (String) preferences.getValue(
                "ad_source_sequence", String.class, "");
        // With nothing stored, the default empty string yields an empty array, which
        // parseSourceSequence rejects.
        return null == adSequece ? null : adSequece.getBytes();
    }

    public static String getAdKey() {
        return MetaDataUtil.getMetaDataString(
                "leo_ad_key", "undefine");
    }

    public static String getChannel() {
        return MetaDataUtil.getMetaDataString(
                "leo_channel_key", "");
    }

}
