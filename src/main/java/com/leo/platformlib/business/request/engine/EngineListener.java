/*
 * Callbacks a native ad uses to report a load, a failure by engine key, or a click.
 */
package com.leo.platformlib.business.request.engine;

import com.leo.platformlib.business.request.Campaign;

public interface EngineListener {
    public void onAdLoaded();

    public void onAdFailed(String engine);

    public void onAdClicked(Campaign campaign, String adPos);

}
