package com.obrivio.impl.ads2;

import android.text.TextUtils;

import com.obrivio.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 任务调用器
 */
public class TaskScheduler {

    private static String TAG = TaskScheduler.class.getName();

    /**
     * Keyed by task name. Entries are removed only by cancelAll, so a name is scheduled once until
     * then.
     */
    private static final Map<String, TaskEntry> tasks = new HashMap<String, TaskEntry>();
    private static Timer timer = new Timer();

    private TaskScheduler() {
    }

    /**
     * 设置定时任务,同名任务只添加一次
     */
    public synchronized static void schedule(final TaskEntry entry) {
        if (TextUtils.isEmpty(entry.name) || entry.task == null) {
            LogUtil.out(TAG, "name and task required");
            return;
        }
        if (tasks.get(entry.name) != null) {
            return;
        }
        tasks.put(entry.name, entry);
        // A negative period runs the task once after the delay; zero is rejected by Timer with an
        // exception.
        if (entry.period < 0) {
            timer.schedule(entry.task, entry.delay);
        } else {
            timer.schedule(entry.task, entry.delay, entry.period);
        }
    }

    /**
     * 取消所有定時任務
     */
    public synchronized static void cancelAll() {
        timer.cancel();
        final Collection<TaskEntry> values = tasks.values();
        for (TaskEntry entry : values) {
            entry.task.cancel();
        }
        // A cancelled Timer takes no more tasks: the next schedule (a later init) gets a new one.
        tasks.clear();
        timer = new Timer();
    }
}
