package com.leo.platformlib.business.request.engine;

/**
 * The fields an engine read from its SDK's ad, handed to the Campaign factories. FB and max fill
 * title, cta, iconUrl and imageUrl; Obrivio fills name, icon, creative and its store fields.
 */
public class CampaignData {
    public String title;
    public String cta;
    public String description;
    public String iconUrl;
    public String imageUrl;
    public String maxToken;

    public String name;
    public String icon;
    public String creative;
    public String installs;
    public String size;
    public float rate;
    public float storeRating;
    public String campId;

    public String getAppName() {
        // The title is filled by FB and max, and the name by Obrivio; the title wins when both are
        // set.
        return title != null ? title : name;
    }

    public String getTitle() {
        return title;
    }

    public String getCta() {
        return cta;
    }

    /**
     * Same value as getCta.
     */
    public String getAdCall() {
        return cta;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        // The FB and max icon url wins over Obrivio's icon.
        return iconUrl != null ? iconUrl : icon;
    }

    public String getImageUrl() {
        return imageUrl != null ? imageUrl : creative;
    }

    public String getMaxToken() {
        return maxToken;
    }

    public String getInstalls() {
        return installs;
    }

    public String getSize() {
        return size;
    }

    /**
     * Returns the Obrivio rate.
     */
    public float getStart() {
        return rate;
    }

    public float getStoreRating() {
        return storeRating;
    }

    public String getCampaignId() {
        return campId;
    }
}
