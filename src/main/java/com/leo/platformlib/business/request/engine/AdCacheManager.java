/*
 * Holds a pool of preloaded native ads per slot and each slot's ordered source list, and refills
 * pools from those sources. takeAd serves a random usable ad, discarding stale ones, then posts a
 * PreloadCheckTask; preloadIfNeeded picks the first non-"max" source and calls startPreload when
 * the pool is low. A failed load returns through preloadNextSource, which walks down the list
 * while the round's PreloadBudget lasts, and finished loads land in setCache.
 */
package com.leo.platformlib.business.request.engine;

import android.text.TextUtils;

import com.leo.platformlib.LeoAdPlatform;
import com.leo.platformlib.entity.AdSequenceEntry;
import com.leo.platformlib.tools.AdImageCache;
import com.leo.platformlib.tools.Debug;
import com.leo.platformlib.tools.HashUtils;
import com.leo.platformlib.tools.ReflectUtil;
import com.leo.platformlib.tools.ThreadUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AdCacheManager {

	/**
	 * Slot id to pooled ads; clearCache drops a key and setCache recreates it.
	 */
	private Map<String, LinkedList<BaseNativeAd>> cache = new HashMap<String, LinkedList<BaseNativeAd>>();

	private Map<String, List<AdSequenceEntry>> sourceLists = new HashMap<String, List<AdSequenceEntry>>();

	@SuppressWarnings("unchecked")
	private static final Class<? extends BaseNativeAd>[] nativeAdClasses = new Class[] { FBPreloadNativeAd.class, MaxPreloadNativeAd.class, ObrivioPreloadNativeAd.class };

    private static AdCacheManager cacheManager = null;

	/**
	 * An unchanged list, per HashUtils.isSameList, keeps the pool; a changed one is stored and the
	 * slot's pooled ads are released, so ads from old sources are not served.
	 */
	public void updateSourceList(String placeID, List<AdSequenceEntry> sourcelist) {
		if (LeoAdPlatform.isPreload(placeID)) {
			if (!HashUtils.isSameList(sourcelist, sourceLists.get(placeID))) {
				Debug.d("AD_LOG_PL1"," source list change ----------");
				sourceLists.put(placeID, sourcelist);
				clearCache(placeID);
			}
		} else {
			Debug.d("AD_LOG_PL", placeID + "--\u8be5\u5e7f\u544a\u4f4d\u672a\u8bbe\u7f6e\u9884\u52a0\u8f7d\u7f13\u5b58");
		}
	}

	public static AdCacheManager getInstance() {
		if (cacheManager == null) {
			cacheManager = new AdCacheManager();
		}
		return cacheManager;
	}

	/**
	 * The chosen ad stays in the pool until a later check rejects it. An exception is printed and
	 * whatever ad was picked by then is returned.
	 */
	public BaseNativeAd takeAd(String placeID) {
		BaseNativeAd ad = null;
		try {
			if (!cache.isEmpty() && null != cache.get(placeID)) {
				// Each pass tests one random ad, releasing and removing it if rejected. E.g. with
				// three ads, an expired pick at index 1 leaves two for the next draw.
				while (cache.get(placeID).size() > 0) {
					synchronized (AdCacheManager.class) {
						int cacheSize = cache.get(placeID).size();
						Debug.d("AD_LOG_PL", "\u5e7f\u544aadache size " + cacheSize);
						int index = new Random().nextInt(cacheSize);
						if (index < cacheSize) {
							ad = cache.get(placeID).get(index);
							Debug.d("AD_LOG_PL", "\u968f\u673a\u5e7f\u544a\u4e0b\u6807\u662f " + index);
						}
						// Rejects, in order: a preload type not reporting isNativeOkey, an ad that
						// isOut, one at MAX_SHOW_COUNT shows, or one with null or empty data.
						if (ad != null && ((ad instanceof FBPreloadNativeAd) && !((FBPreloadNativeAd) ad).isNativeOkey())) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						if (ad != null && ((ad instanceof MaxPreloadNativeAd) && !((MaxPreloadNativeAd) ad).isNativeOkey())) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						if (ad != null && ((ad instanceof ObrivioPreloadNativeAd) && !((ObrivioPreloadNativeAd) ad).isNativeOkey())) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						if (ad != null && ad.isOut()) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						if (ad.getAdShowCount() >= BaseNativeAd.MAX_SHOW_COUNT) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						if (ad != null && null == ad.getData()) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						if (ad != null && null != ad.getData() && ad.getData().size() <= 0) {
							ad.release();
							cache.get(placeID).remove(index);
							ad = null;
							continue;
						}
						Debug.d("AD_LOG_PL1", "\u5e7f\u544a\u6765\u6e90\u7f13\u5b58");
						break;
					}
				}
			}

			if(null != ad && (ad.engineKey.equals("facebook") || ad.engineKey.equals("max")
					|| ad.engineKey.equals("obrivio"))) {
				if(!AdImageCache.hasCachedImage(ad)) {
					// With no cached image, reflection sets the first data item's mPreviewUrl to
					// its original image URL.
					ReflectUtil.setFieldValue(ad.getData().get(0), "mPreviewUrl", ad.getData().get(0).getImageOrigUrl());
				}
				// removeAd later matches this toString value.
				ad.setObjectAddress(ad.toString());
			}
			// Posted whether or not an ad was found.
			ThreadUtils.postToMain(new PreloadCheckTask(this, placeID));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ad;
	}
	
	final void preloadIfNeeded(String placeID) {
		// A start uses one of two attempts, so a failed source can hand off to just one more.
		PreloadBudget limiter = new PreloadBudget(this);

		// 检查广告位是否获取到了广告源列表
		if (null == sourceLists.get(placeID) || sourceLists.get(placeID).size() <= 0) {
			return;
		}
		// 数组中没有元素
		if (!(sourceLists.get(placeID).size() > 0)) {
			return;
		}

		// i is the chosen source's list index, so a failure resumes after it. E.g.
		// ["max","facebook"] picks index 1; ["max"] or ["max","max"] starts nothing.
		int i = 0;
		AdSequenceEntry entry = sourceLists.get(placeID).get(0);
		if (entry.key.equals(("max"))) {
			if (sourceLists.get(placeID).size() == 1) {
				return;
			}
			entry = sourceLists.get(placeID).get(1);
			// MAX 广告源不需要预加载
			if (entry.key.equals(("max"))) {
				return;
			}
			i = 1;
		}

		String findFirstSource = entry.key;
		String findFirstLabel = entry.name;
		// 检查该广告位的预加载缓存队列是否为空
		if (null == cache.get(placeID) || cache.get(placeID).isEmpty()) {
			Debug.d("AD_LOG_PL1", "need to preload : " + placeID + " \u7f13\u5b58\u4e3a\u7a7a");
			startPreload(placeID, findFirstLabel, findFirstSource, i, limiter);
		} else {
			// 如果广告源队列中只有一个广告，就需要预加载下一条广告
			int cacheSize;
			synchronized (AdCacheManager.class) {
				cacheSize = cache.get(placeID).size();
			}
			// Refills once the slot is down to one ad; for a "obrivio" first source only when it
			// is empty. Here the list is not empty, so that case cannot start a load.
			if (cacheSize <= 1) {
				// Obrivio 的广告只在缓存为空时预加载
				if (findFirstSource.equals("obrivio")) {
					if (cacheSize == 0) {
						Debug.d("AD_LOG_PL1", "need to preload : " + placeID + " \u7f13\u5b58\u53ea\u6709\u4e00\u4e2a\u4e86");
						startPreload(placeID, findFirstLabel, findFirstSource, i, limiter);
					}
				} else {
					Debug.d("AD_LOG_PL1", "need to preload : " + placeID + " \u7f13\u5b58\u53ea\u6709\u4e00\u4e2a\u4e86");
					startPreload(placeID, findFirstLabel, findFirstSource, i, limiter);
				}
			}
		}
	}

	/**
	 * The budget drops before the null check, so a null or unhandled key still costs an attempt;
	 * only "facebook" and "obrivio" start a load.
	 */
	final void startPreload(String placeID, String tag, String source, int index, PreloadBudget limiter) {
		limiter.remaining--;
		if (null == source) {
			return;
		}
		Debug.d("AD_LOG_PL1", "preload slot : " + placeID + " source : " + source);
		if (source.equals("facebook")) {
			FacebookPreloadTask facebookTask = new FacebookPreloadTask();
			facebookTask.configure(placeID, tag, this, index, limiter);
			facebookTask.load();
		} else if (source.equals("obrivio")) {
			ObrivioPreloadCache obrivioTask = new ObrivioPreloadCache();
			obrivioTask.setup(placeID, tag, this, index, limiter);
			obrivioTask.startPreload();
		}
	}

	public void onLoadFinished() {
	}

	/**
	 * With budget 2, the first start leaves 1, so one failure posts the next source, whose start
	 * leaves 0 and stops a second failure. A "max" entry or the list end also stops.
	 */
	public void preloadNextSource(String placeID, String source, int index, PreloadBudget limiter) {
		// 请求失败 ，加载下一个广告来源列表
		if (limiter.remaining <= 0) {
			return;
		}

		int nextIndex = index + 1;
		if (nextIndex < sourceLists.get(placeID).size()) {
			AdSequenceEntry entry = sourceLists.get(placeID).get(nextIndex);
			// MAX 广告源不需要预加载
			if (entry.key.equals(("max"))) {
				return;
			}
			Debug.d("AD_LOG_PL1", "广告位 slot :" + placeID + " 第一位广告源拉取失败了，开始拉第二位置： " + entry.key);
			ThreadUtils.postToMain(new NextSourcePreloadTask(AdCacheManager.this, placeID, entry, nextIndex, limiter));
		}
	}

	/**
	 * Errors are logged, not thrown; an empty map skips the work.
	 */
	public void clearCache(String placeID) {
		try {
			if (!cache.isEmpty()) {
				synchronized (AdCacheManager.class) {
					LinkedList<BaseNativeAd> ads = cache.get(placeID);
					if (null != ads && ads.size() > 0) {
						while (!ads.isEmpty()) {
							BaseNativeAd nativeAd = ads.poll();
							if(nativeAd != null) {
								nativeAd.release();
							}
						}
					}
					cache.remove(placeID);
				}
			}
		}catch (Exception e) {
			Debug.e("AD_LOG_PL", "error at clearCache : " + e.getMessage());
		}
	}

	/**
	 * A new slot stores the passed list itself as its pool; an empty placeID stores nothing. Locks
	 * this instance, not AdCacheManager.class as takeAd does.
	 */
	public synchronized void setCache(String placeID, LinkedList<BaseNativeAd> ads) {
		try {
			AdImageCache.clearStaleCache(placeID);
			if (!TextUtils.isEmpty(placeID)) {
				if (cache.containsKey(placeID)) {
					cache.get(placeID).addAll(ads);
				} else {
					cache.put(placeID, ads);
				}
			}

			if(cache == null || placeID == null) {
				return;
			}

			if(ads.isEmpty()) {
				return;
			}

			BaseNativeAd nativeAd = ads.get(0);
			if(nativeAd == null)
				return;

			// Only the first ad's class is checked; a match posts a CacheSaveTask for just this
			// batch.
			for (Class<? extends BaseNativeAd> clazz : nativeAdClasses)
				if (nativeAd.getClass().equals(clazz)) {
					ThreadUtils.postToMain(new CacheSaveTask(this, placeID, ads));
					return;
				}
		} catch (Exception e) {
			Debug.e("AD_LOG_PL", "error in setCache : " + e.getMessage());
		}
	}

	/**
	 * Removes the ad whose toString equals objectAddress, as set by takeAd; with several matches
	 * the last is removed.
	 */
	public synchronized void removeAd(String placeId, String objectAddress) {
		if(placeId == null || objectAddress == null) {
			return;
		}
		if(cache == null || cache.isEmpty()) {
			return;
		}

		LinkedList<BaseNativeAd> ads = cache.get(placeId);
		if (ads != null) {
			BaseNativeAd delAd = null;
			for (BaseNativeAd ad : ads) {
				if(ad == null)
					continue;
				if(ad.toString().equals(objectAddress)) {
					delAd = ad;
				}
			}
			if(delAd != null) {
				ads.remove(delAd);
			}
		}
	}

	/**
	 * The live map, not a copy.
	 */
	public synchronized Map<String, LinkedList<BaseNativeAd>> getCache() {
		return this.cache;
	}
}
