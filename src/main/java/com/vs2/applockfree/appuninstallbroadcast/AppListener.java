/*
 * Listens for package install and removal broadcasts to keep the lock database in step and to
 * offer locking each newly installed app. A removal only stores the package name in preferences.
 * The next install of a different package reads that stored name, drops it from the lock table,
 * and then shows a Yes/No dialog whose Yes locks the new app. openDB runs first so both database
 * calls have an open database.
 */
package com.vs2.applockfree.appuninstallbroadcast;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import com.vs2.applockfree.R;
import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;
import com.vs2.applockfree.objects.PreferenceData;

public class AppListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("AppListener", "there is a broadcast : " + context.getPackageName());
        final Uri data = intent.getData();
        // For package broadcasts the data URI has the form package:name, so the scheme-specific
        // part is the bare package name.
        final String packageName = data.getEncodedSchemeSpecificPart();
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
            PreferenceData.setStringPrefs("RemoveLastPackage", context, packageName);
        } else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
            try {
                DatabaseFunctions.openDB(context);
                final String LastRemovedPackage = PreferenceData.getStringPrefs("RemoveLastPackage", context);
                // When a package is replaced, Android sends a removal and then an addition with
                // the same name, so equal names skip both the cleanup and the prompt on updates.
                if (!packageName.equals(LastRemovedPackage)) {
                    if (!Globals.MY_APP_PACKAGE_NAME.equals(LastRemovedPackage))
                        DatabaseFunctions.deletePackageFromApplicationLock(LastRemovedPackage);

                    final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
                    final String AppName = appInfo.loadLabel(context.getPackageManager()).toString();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getString(R.string.app_name));
                    builder.setIcon(R.drawable.ic_launcher);
                    builder.setMessage("Do you  want to lock " + AppName + "?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            DatabaseFunctions.lockApp(AppName, packageName);
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    final AlertDialog alert = builder.create();
                    // A receiver context has no activity window, so the dialog needs a system
                    // alert window type before it can be shown.
                    alert.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    alert.show();
                }
            } catch (Exception e) {
                // Any failure, such as the new package no longer being found by the lookup, is
                // only logged, and no prompt appears.
                Log.e("AppListener", "Exception : " + e.toString());
            }
        }
    }
}
