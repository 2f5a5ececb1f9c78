package com.obrivio.impl.interstitial;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private InterstitialActivity2 host;

    CloseClickListener(InterstitialActivity2 activity2) {
        host = activity2;
    }

    /**
     * Closes the host screen and notifies the close listener of the build being loaded, if one is
     * still held.
     */
    @Override
    public final void onClick(View v) {
        host.activity.finish();
        if (AdStateHolder.getInstance().adBuild != null) {
            AdStateHolder.getInstance().adBuild.mAdListener.onAdClosed();
        }
    }
}
