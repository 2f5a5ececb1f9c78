package com.leo.leoadlib;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.leo.leoadlib.model.Campaign;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.ThreadUtils;

// A click fires the click trackers, opens the campaign's link (else its fallback) and tells the
// listener.
class AdClickListener implements View.OnClickListener {

    final LeoAdNative ad;

    AdClickListener(LeoAdNative ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        Campaign campaign = ad.campaign;
        // The click trackers fire whether or not a link can be opened.
        ThreadUtils.runInBackground(new TrackerTask(campaign.getCallback().clickTrackers));
        // The click url wins; the fallback is used only when the click url is empty.
        String link = TextUtils.isEmpty(campaign.getClickUrl()) ? campaign.getFallBackUrl() : campaign.getClickUrl();
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // The flag lets startActivity work from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ad.context.startActivity(intent);
            } catch (Exception e) {
                Debug.e("LeoAdNative", "can not open " + link + " : " + e.getMessage());
            }
        }
        if (ad.listener != null) {
            ad.listener.onAdClick(campaign);
        }
    }
}
