/*
 * Source of the foreground-app information that the check task polls: a running-process entry for
 * API 21 and up, and the top activity's component for older versions.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.app.ActivityManager;
import android.content.ComponentName;

public interface TaskInfoResolver {

    ActivityManager.RunningAppProcessInfo resolveRunningProcessInfo();
    ComponentName resolveRunningComponentName();
}
