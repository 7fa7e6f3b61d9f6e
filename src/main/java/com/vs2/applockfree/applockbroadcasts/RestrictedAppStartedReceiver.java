/*
 * Receives the report about a locked app and starts PasswordActivity, passing on the
 * PROTECTED_PACKAGE_NAME extra so the lock screen knows which package it guards.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vs2.applockfree.PasswordActivity;
import com.vs2.applockfree.objects.Globals;

/**
 * Opens the password screen for the locked app that StartingAppCheckTask reports.
 */
public class RestrictedAppStartedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent passwordIntent = new Intent(context, PasswordActivity.class);
        // A receiver's Context is not an Activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        passwordIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If the broadcast carries no name, the extra is null and PasswordActivity acts as if it
        // were started from the launcher.
        passwordIntent.putExtra(Globals.PROTECTED_PACKAGE_NAME,
                intent.getStringExtra(Globals.PROTECTED_PACKAGE_NAME));
        context.startActivity(passwordIntent);
    }
}
