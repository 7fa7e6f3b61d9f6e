/*
 * Polls for the foreground app on each timer tick and broadcasts RESTRICTED_APP_STARTED when a
 * locked app comes forward. run picks one path by API level. Each path ignores this app's own lock
 * screen and acts only when the foreground package differs from the last one seen. It then applies
 * a 15-second grace rule from preferences. The last seen process or component is kept in fields
 * between ticks, so the same instance must run every time for the change check to work. Each
 * switch also restarts AppLockService, and the database is opened before the lock table is
 * queried.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.vs2.applockfree.PasswordActivity;
import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;
import com.vs2.applockfree.objects.PreferenceData;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class StartingAppCheckTask extends TimerTask {

    private TaskInfoResolver taskInfoResolver;
    /**
     * Last foreground process on API 21 and up; null until the first tick, so the first reading
     * always counts as new.
     */
    private ActivityManager.RunningAppProcessInfo lastRunningAppProcessInfo = null;
    /**
     * Last top component on older versions; compared by package only, so moving between activities
     * of one app does not trigger again.
     */
    private ComponentName lastRunningComponentName = null;
    private Context context;

    public StartingAppCheckTask(TaskInfoResolver taskInfoResolver, Context context) {
        this.taskInfoResolver = taskInfoResolver;
        this.context = context;
    }

    @Override
    public void run() {
        // API 21 and up uses the running process name, while older versions use the top task's
        // activity. Only the one in use is queried: the other may throw there, which would end
        // the timer.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            appCheckForL(taskInfoResolver.resolveRunningProcessInfo());
        } else {
            appCheckForK(taskInfoResolver.resolveRunningComponentName());
        }
    }

    public void appCheckForK(ComponentName rninfo) {
        if (isAppLockPasswordActivityForK(rninfo)) {
            return;
        }

        if (isStartingNewComponentPackageForK(rninfo)) {
            // Stored before the checks, so a locked app is reported once per switch to it, not on
            // every 500 ms tick while it stays in front.
            this.lastRunningComponentName = rninfo;


            try {
                Intent myService = new Intent(context, AppLockService.class);
                // If the service is already running, this only delivers another onStartCommand to
                // it.
                context.startService(myService);
                Log.e("Starting APp Check task packageName", "" + rninfo.getPackageName());
                // Opened here because isApplicationlock below reads the lock table.
                DatabaseFunctions.openDB(context);
                long millis = System.currentTimeMillis();
                long currentSecond = TimeUnit.MILLISECONDS.toSeconds(millis);
                // LastTime and LastPackage are only read in this class; a null LastPackage skips
                // the lock check entirely, and a null LastTime would throw when unboxed and be
                // caught below.
                Long lastSecond = PreferenceData.getLongPref("LastTime", context);
                String lastPackage = PreferenceData.getStringPrefs("LastPackage", context);

                if (lastPackage != null) {
                    if (DatabaseFunctions.isApplicationlock(rninfo.getPackageName())) {
                        // Example: LastPackage is this app and LastTime is 1000; at currentSecond
                        // 1012 nothing is sent, at 1016 the lock broadcast goes out.
                        if (lastPackage.equals(rninfo.getPackageName())) {

                            // Same app reopened within 15 seconds stays unlocked
                            if (currentSecond <= (lastSecond + 15)) {
                                Log.e("lastSecond", "lastSecond");
                            } else {
                                callBroadcastReceiver(rninfo.getPackageName(), 0);
                            }

                        } else {
                            // A locked app other than the last unlocked one is always sent to the
                            // lock screen.
                            callBroadcastReceiver(rninfo.getPackageName(), 0);
                        }
                    }
                }


            } catch (Exception e) {
                // Every failure is logged and swallowed because an uncaught exception in a
                // TimerTask would end the Timer and stop all further checks.
                Log.e("StartingAppCheckTask", "Exception: " + e.toString());
            }
        }
    }

    /**
     * Same flow as appCheckForK, keyed on the process name, so a locked package is matched only
     * when its process name equals its package name.
     */
    public void appCheckForL(ActivityManager.RunningAppProcessInfo rninfo) {
        if (isAppLockPasswordActivityForL(rninfo)) {
            return;
        }

        if (isStartingNewComponentPackageForL(rninfo)) {
            this.lastRunningAppProcessInfo = rninfo;
            try {

                Intent myService = new Intent(context, AppLockService.class);
                context.startService(myService);
                Log.e("Starting APp Check task packageName", "" + rninfo.processName);
                DatabaseFunctions.openDB(context);
                long millis = System.currentTimeMillis();
                long currentSecond = TimeUnit.MILLISECONDS.toSeconds(millis);
                Long lastSecond = PreferenceData.getLongPref("LastTime", context);
                String lastPackage = PreferenceData.getStringPrefs("LastPackage", context);

                if (lastPackage != null) {
                    if (DatabaseFunctions.isApplicationlock(rninfo.processName)) {
                        if (lastPackage.equals(rninfo.processName)) {

                            // Same app reopened within 15 seconds stays unlocked
                            if (currentSecond <= (lastSecond + 15)) {
                                Log.e("lastSecond", "lastSecond");
                            } else {
                                callBroadcastReceiver(rninfo.processName, 0);
                            }

                        } else {
                            callBroadcastReceiver(rninfo.processName, 0);
                        }
                    }
                }

            } catch (Exception e) {
                Log.e("StartingAppCheckTask", "Exception: " + e.toString());
            }
        }
    }

    /**
     * A process names no activity, so the lock screen is known here only by this app's own process.
     */
    private boolean isAppLockPasswordActivityForL(ActivityManager.RunningAppProcessInfo rninfo) {
        // A sub-process of this app named differently from the package would not match here.
        return context.getPackageName().equals(rninfo.processName);
    }

    private boolean isStartingNewComponentPackageForL(ActivityManager.RunningAppProcessInfo rninfo) {
        // Compares process names, so restarts of the same process between ticks are not counted as
        // a new start.
        return lastRunningAppProcessInfo == null ||
                !lastRunningAppProcessInfo.processName.equals(rninfo.processName);
    }

    private boolean isAppLockPasswordActivityForK(ComponentName rninfo) {
        // Both the package and the class must match, so other screens of this app are still
        // checked like any app.
        return context.getPackageName().equals(rninfo.getPackageName()) &&
                rninfo.getClassName().equals(PasswordActivity.class.getName());
    }

    private boolean isStartingNewComponentPackageForK(ComponentName rninfo) {
        return lastRunningComponentName == null ||
                !lastRunningComponentName.getPackageName().equals(rninfo.getPackageName());
    }

    /**
     * Receivers get the package through the extra Globals.PROTECTED_PACKAGE_NAME.
     */
    private void callBroadcastReceiver(String PackageName, int profileId) {
        Log.e("callBroadcastReceiver", "callBroadcastReceiver");
        // The intent names no package, so every receiver registered for this action gets it.
        Intent app_started_intent = new Intent();
        app_started_intent.setAction("com.vs2.applockfree.applockbroadcasts.RESTRICTED_APP_STARTED");
        /* Pass the data to receiver */
        app_started_intent.putExtra(Globals.PROTECTED_PACKAGE_NAME,
                PackageName);
        context.sendBroadcast(app_started_intent);
    }


}
