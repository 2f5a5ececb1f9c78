/*
 * Holds a per-page ad configuration: a map from page id to an ordered list of AdSequenceEntry
 * items, plus timing and retry settings. Callers fill it through the setters, then read one page's
 * entries, look up an entry's name by key, or flatten all pages into one key-to-value map. The
 * times and limits are only stored and returned here.
 */
package com.leo.platformlib.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdSequenceConfig{
	private long updateTime;  
	private long nextUpdateTime; 
	private Map<String, List<AdSequenceEntry>> sequences;
	private int refreshInterval;  //广告刷新间隔时间
	private int retryLimit;	//重试次数
	
	/**
	 * Defaults hold until the setters run: next update time 3600, refresh interval 3600 seconds
	 * and retry limit 5, while updateTime stays 0.
	 */
	public AdSequenceConfig(){
		this.nextUpdateTime = 3600;
		this.refreshInterval=3600;  //广告刷新间隔时间默认3600秒
		this.retryLimit=5;		//默认重试五次加载
	}
	
	public void setSequences(Map<String, List<AdSequenceEntry>> sequences){
		this.sequences = sequences;
	}
	
	/**
	 * Returns the stored list itself, so changes to it change this config; null when no map is
	 * set, the page id is empty or the page is absent.
	 */
	public List<AdSequenceEntry> getEntries(String pageId){
		if (null == sequences || TextUtils.isEmpty(pageId)) return null;
		return sequences.get(pageId);
	}
	
	 /**
     * 按key查找页面配置中对应的名称
     */
	public String getValue(String pageId, String key){		
		// Gives the name of the first entry whose key matches; the initial value is returned when
		// there is no map, no such page or no match.
		String value = "";
		if (null == sequences) return value;
		
		List<AdSequenceEntry> entries = sequences.get(pageId);
		if (null != entries && entries.size() > 0){
			for (AdSequenceEntry entry : entries){
				if (key.equals(entry.key)){
					value = entry.name;
					break;
				}
			}
		}
		
		return value;
	}
	
	public void setUpdateTime(long updateTime){
		this.updateTime = updateTime;
	}
	
	public long getNextUpdateTime(){
		return this.nextUpdateTime;
	}
	
	public void setNextUpdateTime(long nextUpdateTime){
		this.nextUpdateTime = nextUpdateTime;
	}
	
	public void setRefreshInterval(int refreshInterval){
		this.refreshInterval=refreshInterval;
	}
	
	public int getRefreshInterval(){
		return this.refreshInterval;
	}
	
	public void setRetryLimit(int retryLimit){
		this.retryLimit=retryLimit;
	}
	public int getRetryLimit(){
		return this.retryLimit;
	}
	
	/**
	 * Gathers the entries of every page, then maps each key to its value, skipping empty values;
	 * null only when the map is null or empty. When two pages share a key, the page iterated last
	 * wins, and HashMap order is not defined. Example: page A has k=1, page B has k=2 and j with
	 * an empty value, giving {k: 1 or 2} without j.
	 */
	public Map<String, String> toValueMap(){
		if (null == sequences || sequences.isEmpty()) return null;
		Map<String, String> map = new HashMap<String, String>();
		List<AdSequenceEntry> entries = new ArrayList<AdSequenceEntry>();
		for (String key : sequences.keySet()){
			if (null != sequences.get(key)){
				entries.addAll(sequences.get(key));
			}
		}
		
		for (AdSequenceEntry entry : entries){
			if (!TextUtils.isEmpty(entry.value)){
				map.put(entry.key, entry.value);
			}
		}
		
		return map;
	}

	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(sequences != null ? sequences.size() : "sequenceMap is null");
		sb.append("update time ").append(updateTime).append(" ");
		sb.append("nextUpdate time ").append(nextUpdateTime);
        return sb.toString();
	}


}
