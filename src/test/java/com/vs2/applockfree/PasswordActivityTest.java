/*
 * Tests PasswordActivity in its launcher role, started without a PROTECTED_PACKAGE_NAME extra, and
 * SettingsActivity, which shares its layout. enter types into both fields and presses OK. Once a
 * password exists, the confirm field is hidden but still typed into, and checkPassword ignores it.
 * Phone.reset clears the static database handle, so each test starts with no stored password.
 */
package com.vs2.applockfree;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.objects.Globals;
import com.vs2.applockfree.objects.PreferenceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Phone.reset();
    }

    private static void enter(android.app.Activity activity, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edittext_confirm_password)).setText(confirm);
        activity.findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void firstStartSetsThePasswordTwiceAndOpensTheMainScreen() {
        // No extra is given, so the activity takes the launcher path.
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edittext_confirm_password).getVisibility());

        enter(activity, "1234", "4321");
        assertEquals("Password not match", ShadowToast.getTextOfLatestToast());
        // A mismatch stores nothing and leaves the screen open.
        assertFalse(DatabaseFunctions.isPasswordSeted());
        assertFalse(activity.isFinishing());

        enter(activity, "1234", "1234");
        assertTrue(DatabaseFunctions.isValidPassword("1234"));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // With no protected package, the app's own package is recorded as the one just unlocked.
        assertEquals(context.getPackageName(), PreferenceData.getStringPrefs("LastPackage", context));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterStartsAskForTheStoredPasswordOnly() {
        DatabaseFunctions.openDB(context);
        // Stores a password first, so the activity starts in unlock mode.
        DatabaseFunctions.setPassword("App Lock", Globals.MY_APP_PACKAGE_NAME, "1234", 0);
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.edittext_confirm_password).getVisibility());

        // The empty confirm entry does not matter; only the password is checked.
        enter(activity, "0000", "");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        enter(activity, "1234", "");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsChangeThePassword() {
        DatabaseFunctions.openDB(context);
        DatabaseFunctions.setPassword("App Lock", Globals.MY_APP_PACKAGE_NAME, "1234", 0);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        enter(activity, "5678", "5678");
        assertTrue(DatabaseFunctions.isValidPassword("5678"));
        // The old password no longer matches, so the row was replaced rather than added to.
        assertFalse(DatabaseFunctions.isValidPassword("1234"));
        assertTrue(activity.isFinishing());
    }
}
