/*
 * End-to-end tests of locking. setUp stores master password 1234, locks com.example.bank and
 * builds the StartingAppCheckTask through ControllerFactory. bringToFront fakes a single
 * foreground process, runs the task once and returns the activity it caused to start, so a
 * non-null result means a lock screen appeared. The tests then drive PasswordActivity with that
 * intent to check unlocking, the 15-second window, wrong passwords and Back.
 */
package com.vs2.applockfree;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.vs2.applockfree.applockbroadcasts.ControllerFactory;
import com.vs2.applockfree.applockbroadcasts.StartingAppCheckTask;
import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;
import com.vs2.applockfree.objects.PreferenceData;
import com.vs2.applockfree.utilities.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StartingAppCheckTask task;

    @Before
    public void setUp() {
        Phone.reset();
        DatabaseFunctions.openDB(app);
        DatabaseFunctions.setPassword("App Lock", Globals.MY_APP_PACKAGE_NAME, "1234", 0);
        DatabaseFunctions.lockApp("Bank", "com.example.bank");
        // As after the launcher's unlock.
        PreferenceData.setStringPrefs("LastPackage", app, app.getPackageName());
        ControllerFactory factory = ControllerFactory.INSTANCE;
        task = factory.createStartingAppCheckTask(factory.createTaskInfoResolver(Utility.resolveActivityManager(app)), app);
    }

    /** Brings the app to the front, lets the task look, and returns the lock screen it opened, if any. */
    private Intent bringToFront(String packageName) {
        // Pid 1, and a package list holding only this package.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, 1, new String[]{packageName});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Replaces the whole process list, so this is the only running process the task can see.
        shadowOf(Utility.resolveActivityManager(app)).setProcesses(Collections.singletonList(process));
        // Runs one check synchronously on the test thread instead of on a schedule.
        task.run();
        // Delivers the broadcast to RestrictedAppStartedReceiver, so its startActivity is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only starts
        // caused by this check.
        return shadowOf(app).getNextStartedActivity();
    }

    private static PasswordActivity unlock(Intent lockScreen, String password) {
        // setup drives create, start and resume, as the system does when it shows the lock screen.
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, lockScreen).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
        activity.findViewById(R.id.button_ok).performClick();
        return activity;
    }

    @Test
    public void aLockedAppInFrontAsksForThePasswordThenStaysOpenFor15Seconds() {
        // An unlocked app in front gets no lock screen.
        assertNull(bringToFront("com.example.notes"));
        Intent lockScreen = bringToFront("com.example.bank");
        assertEquals(PasswordActivity.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals("com.example.bank", lockScreen.getStringExtra(Globals.PROTECTED_PACKAGE_NAME));

        PasswordActivity activity = unlock(lockScreen, "1234");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // LastPackage moved from the app's own package, set in setUp, to the unlocked bank.
        assertEquals("com.example.bank", PreferenceData.getStringPrefs("LastPackage", app));
        long lastTime = PreferenceData.getLongPref("LastTime", app);
        // LastTime is in seconds; one second of tolerance covers a tick between the write and this
        // check.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - lastTime) <= 1);

        // Inside the window, the app itself, the bank and an unlocked app all pass without a lock
        // screen.
        assertNull(bringToFront(app.getPackageName()));
        assertNull(bringToFront("com.example.bank"));
        assertNull(bringToFront("com.example.notes"));
        // The app's code reads the real clock: 16 seconds pass when the unlock is moved back.
        PreferenceData.setLongPref("LastTime", app, lastTime - 16);
        // 16 seconds is past the 15-second window, so the bank is locked again.
        assertEquals(PasswordActivity.class.getName(), bringToFront("com.example.bank").getComponent().getClassName());
        // The lock screen in front, then back to the app it locks: no second lock screen.
        assertNull(bringToFront(app.getPackageName()));
        assertNull(bringToFront("com.example.bank"));
    }

    @Test
    public void theLockScreenRefusesAWrongPasswordAndBackGoesHome() {
        Intent lockScreen = bringToFront("com.example.bank");
        // A wrong password keeps the lock screen open and writes nothing.
        PasswordActivity activity = unlock(lockScreen, "0000");
        assertFalse(activity.isFinishing());
        // Still the value from setUp, so no unlock was recorded.
        assertEquals(app.getPackageName(), PreferenceData.getStringPrefs("LastPackage", app));

        activity.onBackPressed();
        // Back leads to the home screen, not into the locked bank.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(activity.isFinishing());
    }
}
