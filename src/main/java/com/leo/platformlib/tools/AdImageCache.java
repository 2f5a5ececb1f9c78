/*
 * Downloads the image of each campaign in a list of native ads into a per-placement folder under
 * the app cache directory, and later deletes folder files that no cached ad still matches.
 * cacheImages queues one ImageDownloadTask per campaign with a non-null image URL on ThreadUtils'
 * pool; ImageDownloadCallback then updates the matching campaign in AdCacheManager's cache.
 * clearStaleCache keeps only files whose name, up to the first dot, equals the MD5 of a cached
 * ad's toString(), working under a lock on AdCacheManager.class. hasCachedImage is a static check
 * on one ad's first campaign.
 */
package com.leo.platformlib.tools;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.business.request.Campaign;
import com.leo.platformlib.business.request.engine.AdCacheManager;
import com.leo.platformlib.business.request.engine.BaseNativeAd;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AdImageCache {

    /**
     * Held by reference as passed to the constructor, so later changes to the caller's list are
     * seen by cacheImages.
     */
    private LinkedList<BaseNativeAd> ads;

    /**
     * Serves both as the subfolder name under the cache directory and as the key into
     * AdCacheManager's cache; it is package-private so ImageDownloadCallback can read it through
     * the task's owner.
     */
    String placement;
    AdCacheManager cacheManager = AdCacheManager.getInstance();

    public void cacheImages() {
        if (ads == null || ads.isEmpty()) {
            return;
        }

        for (BaseNativeAd ad : ads) {
            List<Campaign> allAds = ad == null ? null : ad.getData();

            // A null ad or an ad with no campaign list is skipped rather than ending the loop.
            if (ad == null || allAds == null)
                continue;

            for (Campaign campaign : allAds) {
                String imageUrl = campaign.getImageUrl();

                if (imageUrl == null)
                    continue;

                String cacheDir = FileUtils.getCacheDir(LeoAdPlatform.getContext());
                // All campaigns of one ad get the same uid, because it hashes the ad and not the
                // campaign; clearStaleCache matches files back to ads by this same hash.
                String uid = HashUtils.md5(ad.toString());

                // This is the placement directory, not a single image file; its path is what the
                // downloader receives.
                File file = new File(cacheDir, placement);
                // Each download runs on the shared pool, so cacheImages returns before any image
                // is on disk.
                ThreadUtils.runInBackground(new ImageDownloadTask(this, imageUrl, file, uid, ad, campaign));
            }
        }
    }

    public AdImageCache(String placement, LinkedList<BaseNativeAd> ads) {
        this.ads = ads;
        this.placement = placement;
    }

    public static boolean hasCachedImage(BaseNativeAd ad) {
        // Only the first campaign's image URL is checked; an ad without data or image URL has none.
        if (ad != null && ad.getData() != null && !ad.getData().isEmpty() && ad.getData().get(0).getImageUrl() != null) {
            String imageUrl = ad.getData().get(0).getImageUrl();
            File imageFile = new File(imageUrl.replace("file://", ""));

            return imageFile.exists();
        }
        return false;
    }

    public static void clearStaleCache(String placement) {
        try {
            if (placement != null) {
                AdCacheManager cacheManager = AdCacheManager.getInstance();

                // The cache is read and files are deleted while holding the lock on
                // AdCacheManager.class, so other code synchronizing on that class waits until
                // cleanup ends.
                synchronized (AdCacheManager.class) {
                    LinkedList<BaseNativeAd> ads = cacheManager.getCache().get(placement);

                    // With no cached ads left for the placement, every file in its folder is
                    // deleted.
                    if (ads == null || ads.isEmpty()) {
                        String cacheDir = FileUtils.getCacheDir(LeoAdPlatform.getContext());

                        File imageDir = new File(cacheDir.concat(File.separator).concat(placement));
                        File[] files = imageDir.listFiles();

                        for (File file : files) {
                            if (file != null) {
                                FileUtils.deleteFile(file.getAbsolutePath());
                            }
                        }
                        return;
                    }

                    File[] files = new File(FileUtils.getCacheDir(LeoAdPlatform.getContext()).concat(File.separator).concat(placement)).listFiles();

                    Set<File> set = new HashSet<File>();
                    for (int i = 0; i < ads.size(); i++) {
                        BaseNativeAd ad = ads.get(i);

                        if (ad != null) {
                            for (File file : files) {
                                // The part before the first dot is taken as the ad hash, for
                                // example "3f2a.png" gives "3f2a".
                                String fileName = file.getName().substring(0, file.getName().indexOf("."));
                                String file_uid = fileName.substring(fileName.lastIndexOf(File.separator) + 1, fileName.length());
                                String uid = HashUtils.md5(ad.toString());

                                // Files whose hash matches any non-null cached ad are collected
                                // here and kept below.
                                if (uid.equals(file_uid)) {
                                    set.add(file);
                                }
                            }
                        }
                    }

                    // For example, with files a.png and b.png and cached ads hashing only to "a",
                    // the set holds a.png, so b.png is deleted and a.png kept.
                    if (set.isEmpty() && files != null && files.length > 0) {
                        for (File file : files) {
                            if (file != null) {
                                FileUtils.deleteFile(file.getAbsolutePath());
                            }
                        }
                    } else if (files != null && files.length > 0) {
                        // Delete only the files that no cached ad refers to
                        for (File file : files) {
                            if (file != null && !set.contains(file)) {
                                FileUtils.deleteFile(file.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Cleanup failures are ignored.
        }
    }
}
