/*
 * Sends report URLs right away when a network is up, and otherwise stores them in
 * StatisticsDatabase to retry when run is called. Each report starts with 3 attempts. A failed
 * request comes back through onTaskFailed, which stores it again with one attempt fewer. run polls
 * every stored entry and dispatches it again through HttpTask, with this object as the listener.
 * report and run both lock on the class object.
 */
package com.obrivio.impl.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obrivio.impl.statistics.HttpTask.TaskListener;

import java.util.List;

public class StatisticsManager implements TaskListener, Runnable{
    private static final String TAG = StatisticsManager.class.getName();
    private static StatisticsManager instance = null;
	private static boolean syncing = false;
	private StatisticsDatabase database;
	private Context context;
	
    private StatisticsManager(Context context) {
        this.context = context;
        database =  new StatisticsDatabase(context);
    }
    
    /**
     * 获取实例
     */
    public static StatisticsManager getInstance(Context context) {
    	if(context == null){
    		return null;
    	}
        // The unsynchronized check skips the lock once the instance exists; initInstance repeats
        // the check under the lock so two first calls still make only one instance.
        if (instance == null) {
            instance = initInstance(context.getApplicationContext());
        }
        return instance;
    }
    
    public final void report(String url) {
    	 synchronized (StatisticsManager.class) {
         	LogEntry logEntry = new LogEntry(url, 3);
         	if (isNetworkAvailable(context)) {
                 HttpTask.execute(logEntry, this);
             } else {
            	 database.saveHttpLog(url, 3);
             }
		}
    }
    
    private static synchronized StatisticsManager initInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context.getApplicationContext());
        }
        return instance;
    }
    
    private static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo networkInfo= connectivity.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
    
		@Override
	    public final void onTaskFailed(LogEntry task) {
	        // Worked count: an entry with 3 attempts fails and is saved with 2, fails again and is
	        // saved with 1, then fails with 1 left and is not saved, so it is dropped.
	        if (task.times - 1 > 0) {
	        	database.saveHttpLog(task.url, task.times - 1);
	        }
	    }
		
		 //启动同步
	    @Override
	    public void run() {
	        // The flag turns away calls that arrive while a sync is running; it is cleared in
	        // finally so an exception does not block later syncs.
	        if (syncing) {
	            return;
	        }
	        syncing = true;
	        synchronized (StatisticsManager.class){
	            try {
	                if (isNetworkAvailable(context)) {
	                    List<LogEntry> logEntries = database.pollHttpLogs();
	                    for (int i = 0 ; i < logEntries.size() ; i++) {
	                    	LogEntry logEntry = logEntries.get(i);
	                        HttpTask.execute(logEntry, this);
	                    }
	                }
	                
	            } catch (Exception e) {
	                e.printStackTrace();
	            } finally {
	                syncing = false;
	            }
	        }
	    }
}
