/*
 * Static helpers that wrap Android system services, plus one password check. The resolve methods
 * return the PackageManager, ActivityManager and default SharedPreferences of a Context.
 * createAppInfoResolver wraps a PackageManager in a PackageManagerAppInfoResolver, which
 * ApplicationInformation.getApplicationList uses to list apps.
 */
package com.vs2.applockfree.utilities;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.vs2.applockfree.applockbroadcasts.AppInfoResolver;
import com.vs2.applockfree.applockbroadcasts.PackageManagerAppInfoResolver;

public class Utility {


    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * connectivity service or no active network it returns false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null &&
                cm.getActiveNetworkInfo() != null) {
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        }
        return false;
    }

    public static ActivityManager resolveActivityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static SharedPreferences resolveSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PackageManager resolvePackageManager(Context context) {
        return context.getPackageManager();
    }

    public static AppInfoResolver createAppInfoResolver(PackageManager packageManager) {
        return new PackageManagerAppInfoResolver(packageManager);
    }


    /**
     * Compares both fields after trimming, so "abc " and "abc" match and two empty fields also
     * count as confirmed. On a mismatch it shows a long toast and returns false; an exception
     * returns false with no toast.
     */
    public static boolean isPasswordConfirm(Context context, EditText edittextPassword, EditText edittextConfirmPassword) {
        boolean ret;
        try {
            ret = true;
            String password = edittextPassword.getText().toString().trim();
            String confirmpass = edittextConfirmPassword.getText().toString().trim();
            if (!password.equals(confirmpass)) {
                Toast.makeText(context,
                        "Password not match", Toast.LENGTH_LONG).show();
                ret = false;
            }
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }
}
