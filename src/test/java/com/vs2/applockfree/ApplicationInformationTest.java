/*
 * Tests the static ApplicationInformation queries and Utility.isOnline against a shadow
 * PackageManager. setUp fills it with one user app (Notes) and one system app (Clock), both
 * launchable and at version 2.1. names collects the labels listed for one package, so "[Notes]"
 * proves exactly one entry and "[]" proves none.
 */
package com.vs2.applockfree;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.vs2.applockfree.objects.ApplicationInformation;
import com.vs2.applockfree.utilities.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationInformationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.installUserApp("Notes", "com.example.notes");
        Phone.installSystemApp("Clock", "com.android.deskclock");
    }

    private static List<String> names(List<ApplicationInformation> list, String packageName) {
        List<String> names = new ArrayList<String>();
        for (ApplicationInformation information : list) {
            if (information.getPackageName().equals(packageName)) {
                names.add(information.getApplicationName());
            }
        }
        return names;
    }

    @Test
    public void applicationListHoldsEveryInstalledAppWithItsLabel() {
        List<ApplicationInformation> list = ApplicationInformation.getApplicationList(app);
        assertEquals("[Notes]", names(list, "com.example.notes").toString());
        assertEquals("[Clock]", names(list, "com.android.deskclock").toString());
    }

    @Test
    public void systemAppsAreListedOnceAndUserAppsNot() {
        // Adds the installer as a system app, so the list's first entry can be checked.
        Phone.installSystemApp("Installer", "com.android.packageinstaller");
        List<ApplicationInformation> list = ApplicationInformation.getSystemApp(app);
        // The list opens with this fixed name when the installer is present.
        assertEquals("Package installer/Uninstaller", list.get(0).getApplicationName());
        assertEquals("[Clock]", names(list, "com.android.deskclock").toString());
        // A user app is left out of the system list.
        assertEquals("[]", names(list, "com.example.notes").toString());
    }

    @Test
    public void appInfoByPackageNameGivesNameVersionAndLaunchClass() {
        ApplicationInformation notes = ApplicationInformation.getAppInfoByPackageName(app, "com.example.notes");
        assertEquals("Notes", notes.getApplicationName());
        // Comes from the versionName that Phone.installApp sets on every package.
        assertEquals("2.1", notes.getVersion());
        // The launch class is the MAIN/LAUNCHER activity Phone registers as packageName + ".Main".
        assertEquals("com.example.notes.Main", notes.getClassName());
        // An unknown package gives null rather than throwing.
        assertNull(ApplicationInformation.getAppInfoByPackageName(app, "com.example.unknown"));
    }

    @Test
    public void onlineOnlyWithAnActiveNetwork() {
        assertTrue(Utility.isOnline(app));
        // With no active network, isOnline must turn false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Utility.isOnline(app));
    }
}
