package com.obrivio;

/**
 * Options an app may give to ObrivioLib.init; they are saved with the app key.
 */
public final class BatAdConfig {

    private final String channel;
    private final int adsNum;
    private final Integer downloadType;
    private final String creatives;

    public BatAdConfig(String channel, int adsNum, Integer downloadType, String creatives) {
        this.channel = channel;
        this.adsNum = adsNum;
        this.downloadType = downloadType;
        this.creatives = creatives;
    }

    public String getChannel() {
        return channel;
    }

    public int getAdsNum() {
        return adsNum;
    }

    public Integer getDownloadType() {
        return downloadType;
    }

    public String getCreatives() {
        return creatives;
    }
}
