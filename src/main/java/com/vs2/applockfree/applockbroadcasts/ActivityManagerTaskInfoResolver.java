/*
 * Implements TaskInfoResolver over an ActivityManager: it returns the first entry of the
 * running-process list, or the top activity of the most recent task.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.util.Log;

import java.util.List;

public class ActivityManagerTaskInfoResolver implements TaskInfoResolver {

    private final ActivityManager activityManager;

    public ActivityManagerTaskInfoResolver(
            ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    @Override
    public ActivityManager.RunningAppProcessInfo resolveRunningProcessInfo() {
        ActivityManager.RunningAppProcessInfo res;
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        try {
            // Every branch returns the first entry, and the foreground check only adds a log line.
            // If the list is null or empty, the catch block's get(0) throws again and the
            // exception reaches the caller.
            if (procList.get(0).importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.e("", "processName: " + procList.get(0).processName);
                res = procList.get(0);
            } else {
                res = procList.get(0);
            }
        } catch (Exception ex) {
            res = procList.get(0);
        }
        return res;
    }

    @Override
    public ComponentName resolveRunningComponentName() {
        // Asks for a single task and returns its top activity. An empty task list throws here.
        return activityManager.getRunningTasks(1).get(0).topActivity;
    }
}
