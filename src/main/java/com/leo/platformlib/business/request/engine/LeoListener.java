package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.business.request.Campaign;

import java.util.List;

/**
 * The callback interface helpful in determining whether the ad fetched succeeded or not
 * and for tracking if the user clicked the ad.
 */
public interface LeoListener {
    /**
     * AdEngineListener calls this with successStatus 0 and msg "ok".
     */
    void onLeoAdLoadFinished(int successStatus, List<Campaign> mCampaignList, String msg);
    void onAdLoadFailed(int succes, String msg);
    void onLeoAdClick(Campaign campaign, String msg);

}
