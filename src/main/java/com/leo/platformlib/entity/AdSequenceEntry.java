/*
 * Describes one configured ad entry; equals compares key, name and maxWait but not value, so two
 * entries that differ only in value are equal.
 */
package com.leo.platformlib.entity;

public class AdSequenceEntry{
	public String name;
	public String key;
	public String value;
	public long maxWait;
	
	@Override
	public boolean equals(Object o){
		if (o == this) return true;
		if (o instanceof AdSequenceEntry){
			AdSequenceEntry entry = (AdSequenceEntry)o;
			if (key.equals(entry.key) && name.equals(entry.name) && maxWait == entry.maxWait ){
				return true;
			}
		}
		
		return false;
	}
}
