/*
 * Holds one pending report: the URL to request and how many attempts it has left.
 */
package com.obrivio.impl.statistics;

final public class LogEntry {
    String url;
    int times;
	
	public LogEntry(String content, int maxTimesTry) {
        this.url = content;
        this.times = maxTimesTry;
    }
}
