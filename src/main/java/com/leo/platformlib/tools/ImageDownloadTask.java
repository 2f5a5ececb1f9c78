/*
 * Runnable holding the data for one campaign image download: run() passes the URL, the target
 * directory path and the ad hash to NetworkFileDownloader with an ImageDownloadCallback, which
 * reads these fields back when the download ends.
 */
package com.leo.platformlib.tools;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.BaseNativeAd;

import java.io.File;

class ImageDownloadTask implements Runnable {

    /**
     * Gives the callback the placement and the cache manager used to find the ad to update.
     */
    final AdImageCache owner;
    final String imageUrl;
    final File file;
    final String md5;
    final BaseNativeAd ad;
    final Campaign campaign;

    ImageDownloadTask(AdImageCache owner, String imageUrl, File file, String md5, BaseNativeAd ad, Campaign campaign) {
        this.owner = owner;
        this.imageUrl = imageUrl;
        this.file = file;
        this.md5 = md5;
        this.ad = ad;
        this.campaign = campaign;
    }

    @Override
    public void run() {
        NetworkFileDownloader.downloadFile(imageUrl, file.getAbsolutePath(), md5, new ImageDownloadCallback(this));
    }
}
