package com.obrivio.impl.ads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.obrivio.impl.PackageReceiver;
import com.obrivio.impl.preload.OfferLoader;
import com.obrivio.impl.statistics.HttpTask;
import com.obrivio.impl.statistics.StatisticsManager;

/**
 * Holds the refresh alarm (armed by AdDispatcher.init, cancelled by release) and the one receiver
 * that the SDK registers: the alarm's broadcast refreshes the offers and resends the stored
 * reports; package added and removed broadcasts go to PackageReceiver.
 */
public final class AlarmScheduler {

    public static String TAG = AlarmScheduler.class.getName();
    public static AlarmScheduler instance;

    public Context context;
    public BroadcastReceiver receiver;
    public PendingIntent pendingIntent;
    public AlarmManager alarmManager;

    private AlarmScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public static synchronized AlarmScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmScheduler(context.getApplicationContext());
        }
        if (instance.receiver == null) {
            instance.receiver = new Receiver();
            instance.register(new IntentFilter("com.action.alarm.manager"));
            IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packages.addDataScheme("package");
            instance.register(packages);
        }
        return instance;
    }

    private void register(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private static final class Receiver extends BroadcastReceiver {

        private final PackageReceiver packageReceiver = new PackageReceiver();

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.action.alarm.manager".equals(intent.getAction())) {
                new OfferLoader(context, null).execute();
                HttpTask.executor.execute(StatisticsManager.getInstance(context));
            } else {
                packageReceiver.onReceive(context, intent);
            }
        }
    }
}
