/*
 * Holds a named TimerTask with the start delay and repeat period TaskScheduler uses; the name is
 * the key that stops duplicate scheduling.
 */
package com.obrivio.impl.ads2;

import java.util.TimerTask;

/**
 * 定时任务
 */
public final class TaskEntry {

    /**
     * 任务的名称
     */
    String name;

    /**
     * 任务的内容
     */
    TimerTask task;

    /**
     * 延迟多少毫秒后开始执行
     */
    long delay;

    /**
     * 间隔多少毫秒执行一次
     */
    long period;

    /**
     * The period is positive here, so TaskScheduler takes its repeating path, not the one-shot
     * path for negative periods.
     */
    public TaskEntry(String name, TimerTask task) {
        this.name = name;
        this.task = task;
        this.delay = 3 * 1000 * 60; // 延迟3分钟执行
        this.period = 5 * 1000; // 间隔5秒执行
    }

}
