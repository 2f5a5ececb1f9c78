/*
 * Handles the end of one image download: on success it adds a suffix from FileSuffixUtils to the
 * downloaded file, finds the cached ad for the task's placement whose toString() MD5 equals that
 * of the task's ad, and points each matching campaign's mPreviewUrl at the local file. Failures
 * are only logged.
 */
package com.leo.platformlib.tools;

import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.BaseNativeAd;

import java.io.File;

class ImageDownloadCallback implements DownloadListener {

    final ImageDownloadTask task;

    ImageDownloadCallback(ImageDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(String filePath) {
        String suffix = FileSuffixUtils.getSuffix(filePath);
        File originalFile = new File(filePath);
        // For example, "/cache/p/3f2a" with suffix "png" becomes "/cache/p/3f2a.png".
        File newFile = new File(filePath.concat(".").concat(suffix));
        originalFile.renameTo(newFile);

        if (task.owner.cacheManager.getCache().get(task.owner.placement) != null) {
            for (BaseNativeAd ad : task.owner.cacheManager.getCache().get(task.owner.placement)) {
                // Ads are matched by the hash of their toString() rather than by identity, so an
                // equal-printing ad instance in the cache also matches.
                if (HashUtils.md5(ad.toString()).equals(HashUtils.md5(task.ad.toString()))) {
                    for (Campaign ca : ad.getData()) {
                        // A campaign counts as the downloaded one only when app name, image URL,
                        // type and description all equal the task's campaign.
                        if (ca.getAppName().equals(task.campaign.getAppName()) &&
                                ca.getImageUrl().equals(task.campaign.getImageUrl()) &&
                                ca.getType() == task.campaign.getType() &&
                                ca.getDescription().equals(task.campaign.getDescription())) {
                            // Set by field name through reflection, so the string must match a
                            // field of the campaign's class.
                            ReflectUtil.setFieldValue(ca, "mPreviewUrl", "file://" + filePath.concat(".").concat(suffix));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(String message) {
        Debug.d("AD_LOG_PL", "download error " + message);
    }
}
