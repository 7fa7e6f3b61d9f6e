/*
 * Single-instance enum that builds the lock service's parts: a TaskInfoResolver over the
 * ActivityManager, and a StartingAppCheckTask that uses it. Each call returns a new object, and
 * AppLockTest wires the parts together the same way.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Builds the parts the lock service runs on.
 */
public enum ControllerFactory {
    INSTANCE;

    public TaskInfoResolver createTaskInfoResolver(ActivityManager activityManager) {
        return new ActivityManagerTaskInfoResolver(activityManager);
    }

    public StartingAppCheckTask createStartingAppCheckTask(TaskInfoResolver taskInfoResolver, Context context) {
        return new StartingAppCheckTask(taskInfoResolver, context);
    }
}
