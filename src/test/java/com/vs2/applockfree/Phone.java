/*
 * installApp registers a package with the shadow PackageManager. It gives the package a
 * PackageInfo with version 2.1, flags, a source path and a label, plus a green icon and, if asked,
 * a MAIN/LAUNCHER activity named packageName + ".Main". reset swaps AsyncTask's executor for a
 * paused one, so background work waits until runBackgroundTasks runs it and then drains the main
 * looper.
 */
package com.vs2.applockfree;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.vs2.applockfree.database.DatabaseFunctions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do on the phone: install apps, run the app's background tasks, and forget the
 * database that a previous test opened (DatabaseFunctions.db is static).
 */
final class Phone {

    private static PausedExecutorService executor;

    static void reset() {
        DatabaseFunctions.db = null;
        // A new executor for each test, so tasks left over from an earlier test never run.
        executor = new PausedExecutorService();
        // From here on, AsyncTasks queue on this executor and nothing runs until runAll.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    static void runBackgroundTasks() {
        // runAll does the background work; idling the main looper then runs the results AsyncTask
        // posts back to the main thread.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void installApp(String label, String packageName, int flags, String sourceDir, boolean launchable) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        // A fixed version, which ApplicationInformationTest expects as "2.1".
        packageInfo.versionName = "2.1";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.flags = flags;
        packageInfo.applicationInfo.sourceDir = sourceDir;
        // nonLocalizedLabel becomes the label the PackageManager reports, e.g. "Notes".
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        // Every package gets an icon, so list rows have a drawable to show.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        if (launchable) {
            // ApplicationInformationTest expects this name as the launch class, e.g.
            // com.example.notes.Main.
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    static void installUserApp(String label, String packageName) {
        // No flags and a path under /data/app mark it as a user app.
        installApp(label, packageName, 0, "/data/app/" + packageName + "/base.apk", true);
    }

    static void installSystemApp(String label, String packageName) {
        // FLAG_SYSTEM and a path under /system/app mark it as a system app; the label, not the
        // package, names the file.
        installApp(label, packageName, ApplicationInfo.FLAG_SYSTEM, "/system/app/" + label + ".apk", true);
    }

    static PackageManager packageManager() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }
}
