/*
 * Background service whose onCreate starts a daemon Timer that runs a StartingAppCheckTask at once
 * and then every 500 ms. The task and its TaskInfoResolver come from ControllerFactory, with the
 * resolver built over this service's ActivityManager. onDestroy cancels the timer, which ends the
 * checks. onBind returns null, so clients cannot bind to it, and START_STICKY_COMPATIBILITY asks
 * the system to recreate the service if it is killed.
 */
package com.vs2.applockfree.applockbroadcasts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.vs2.applockfree.objects.PreferenceData;
import com.vs2.applockfree.utilities.Utility;

import java.util.Timer;

public class AppLockService extends Service {

    public static Context mcontext;
    /**
     * Polling period in milliseconds, so a switch to a locked app is noticed within about half a
     * second.
     */
    public static final long MILLIS_CHECK_FREQUENCY = 500;
    private Timer timer;

    public AppLockService() {
    }

    @Override
    public boolean stopService(Intent name) {
        Log.e("AppLockService", "stopService");
        return super.stopService(name);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Log.e("AppLockService", "onStartCommand");
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        Log.e("AppLockService", "bindService: " + conn.toString() + " flag: " + flags);
        return super.bindService(service, conn, flags);
    }

    @Override
    public void onCreate() {
        ControllerFactory controllerFactory = ControllerFactory.INSTANCE;
        TaskInfoResolver taskInfoResolver = controllerFactory.createTaskInfoResolver(Utility.resolveActivityManager(this));
        StartingAppCheckTask startingAppCheckTask = controllerFactory.createStartingAppCheckTask(taskInfoResolver, this);
        // true makes the timer thread a daemon, so it does not keep the process alive by itself.
        timer = new Timer(true);
        timer.schedule(startingAppCheckTask, 0, MILLIS_CHECK_FREQUENCY);


        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("AppLockService", "onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("AppLockService", "onDestroy");

        if (timer != null)
            timer.cancel();
        super.onDestroy();

    }

    /**
     * Returns true only when a "Password" preference is present; any exception while reading it
     * counts as not set.
     */
    private boolean isPasswordSet() {
        boolean res;
        try {
            String temp = PreferenceData.getStringPrefs("Password", this);
            res = temp != null;
        } catch (Exception e) {
            res = false;
        }
        return res;
    }


}
