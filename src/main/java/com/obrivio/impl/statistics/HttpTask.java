/*
 * Sends one GET request for a LogEntry's URL on a shared thread pool and reports failures to a
 * TaskListener, so the caller can decide whether to retry. execute wraps the entry and listener in
 * a task and hands it to the pool. run opens the connection, reads the whole body, logs the URL,
 * and closes the stream and connection in finally. A non-200 status or any exception, timeouts
 * included, leads to onTaskFailed with the same entry.
 */
package com.obrivio.impl.statistics;

import com.obrivio.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpTask implements Runnable{
	 private static final String TAG = HttpTask.class.getName();
	    private LogEntry entry;
	    private TaskListener listener;
	    /**
	     * Shared by every task; a cached pool starts threads as needed and reuses idle ones, so
	     * many reports sent at once run in parallel.
	     */
	    public static final ExecutorService executor = Executors.newCachedThreadPool();
	    
	    private HttpTask(LogEntry entry, TaskListener listener) {
	        this.entry = entry;
	        this.listener = listener;
	    }
	    
		@Override
		public void run() {
			HttpURLConnection connection = null;
	        InputStream in = null;
	        try {
	            StringBuilder result = new StringBuilder();    
	            connection = (HttpURLConnection) (new URL(entry.url)).openConnection();
	            connection.setUseCaches(false);
	            // Connecting may take up to 60 s and each read up to 3 minutes; going over either
	            // throws, which ends in onTaskFailed.
	            connection.setConnectTimeout(60*1000);
	            connection.setReadTimeout(3*60*1000);
	            connection.setRequestMethod("GET");
	            in = connection.getInputStream();
	            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                if (listener != null) {
	                    listener.onTaskFailed(entry);
	                }
	            }
	            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
	            String line;
	            while((line = reader.readLine())!=null) {
	                result.append(line);
	            }
	            LogUtil.out(TAG, "http:"+entry.url);
	        } catch (Exception e) {
	            if (listener != null) {
	                //任务失败
	                listener.onTaskFailed(entry);
	            }
	        } finally {
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	            if (connection != null) {
	                connection.disconnect();
	            }
	        }
		}
		
	    public static void execute(LogEntry logEntry, TaskListener listener) {
	        executor.execute(new HttpTask(logEntry, listener));
	    }
	  //任务失败监听
	    public interface TaskListener {
	        void onTaskFailed(LogEntry faildTask);
	    }
}
