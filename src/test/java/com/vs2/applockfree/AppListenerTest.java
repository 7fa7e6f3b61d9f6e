/*
 * Robolectric tests of AppListener, the receiver for package added and removed broadcasts. A new
 * install brings up a dialog offering to lock the app, and Yes locks it. A removal deletes the
 * lock of the removed app, and a package removed and then added again gets no offer. Each test
 * starts from Phone.reset() with com.example.fresh installed as a launchable user app labelled
 * Fresh.
 */
package com.vs2.applockfree;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.vs2.applockfree.appuninstallbroadcast.AppListener;
import com.vs2.applockfree.database.DatabaseFunctions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.reset();
        Phone.installUserApp("Fresh", "com.example.fresh");
    }

    /** Delivers the package broadcast to the manifest's receiver, as the phone does. */
    private void deliver(String action, String packageName) {
        // The package name travels as a package: URI, in the form the system uses for these
        // broadcasts.
        Intent intent = new Intent(action, Uri.parse("package:" + packageName));
        // An explicit component delivers the intent straight to AppListener.
        intent.setComponent(new ComponentName(app, AppListener.class));
        app.sendBroadcast(intent);
        // Runs the main looper until it is empty, so onReceive and any dialog it posts have
        // finished before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerYes() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The exact text, double space included, also proves that the label Fresh, not the package
        // name, reached the message.
        assertEquals("Do you  want to lock Fresh?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFirstInstallIsOfferedTheLock() {
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh");
        answerYes();
        assertTrue(DatabaseFunctions.isApplicationlock("com.example.fresh"));
    }

    @Test
    public void anInstallAfterARemovalDropsTheRemovedLockAndIsOffered() {
        DatabaseFunctions.openDB(app);
        // Locks a package that is not installed, so only the removal broadcast can clear it.
        DatabaseFunctions.lockApp("Old", "com.example.old");
        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.example.old");
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh");
        // Checked before the dialog is answered, so the removal alone must have dropped the lock.
        assertFalse(DatabaseFunctions.isApplicationlock("com.example.old"));
        answerYes();
        assertTrue(DatabaseFunctions.isApplicationlock("com.example.fresh"));
    }

    @Test
    public void aReinstallIsNotOffered() {
        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.example.fresh");
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.example.fresh");
        // A null latest dialog means no offer was shown at all.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }
}
