package com.obrivio.impl.process;

/**
 * A running process: its package, and whether that package has a launcher activity.
 */
public final class ProcessInfo {

    private final String packageName;
    public boolean launchable;

    public ProcessInfo(String packageName, boolean launchable) {
        this.packageName = packageName;
        this.launchable = launchable;
    }

    public String getPackageName() {
        return packageName;
    }
}
