/*
 * Robolectric tests of the main screen. start builds MainActivity through its full lifecycle and
 * then runs the paused background tasks, so both pages hold their lists. page finds the fragment
 * of a given class and returns its view, and row runs the main looper so the ListView lays out its
 * rows before one is read. Tests cover both pages' rows, the empty state, lock boxes writing to
 * the database, sorting and the Settings menu item.
 */
package com.vs2.applockfree;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vs2.applockfree.applockbroadcasts.AppLockService;
import com.vs2.applockfree.database.DatabaseFunctions;
import com.vs2.applockfree.fragments.InstalledAppsFrgment;
import com.vs2.applockfree.fragments.SystemAppsFrgment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Phone.reset();
    }

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Background work waits on Phone's paused executor, so the lists stay unfilled until this
        // runs.
        Phone.runBackgroundTasks();
        return activity;
    }

    private static View page(MainActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test with the page's name when no fragment of that class is held.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** The row as laid out on the screen. */
    private static View row(View page, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts laid-out rows, so position 0 is the first row on screen.
        return ((ListView) page.findViewById(R.id.listview_list)).getChildAt(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.textview_appname)).getText().toString();
    }

    @Test
    public void bothPagesListTheirAppsWithIconAndLockBox() {
        Phone.installUserApp("Notes", "com.example.notes");
        Phone.installSystemApp("Clock", "com.android.deskclock");
        MainActivity activity = start();
        assertEquals(AppLockService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        View installed = page(activity, InstalledAppsFrgment.class);
        // One row: the installed page lists Notes but not the system app Clock.
        assertEquals(1, ((ListView) installed.findViewById(R.id.listview_list)).getAdapter().getCount());
        View notes = row(installed, 0);
        assertEquals("Notes", name(notes));
        assertEquals("com.example.notes", ((TextView) notes.findViewById(R.id.textview_packagename)).getText());
        assertNotNull(((ImageView) notes.findViewById(R.id.icon)).getDrawable());
        // Unticked, because Notes has no lock in the fresh database.
        assertFalse(((CheckBox) notes.findViewById(R.id.check_locker)).isChecked());

        ListView system = (ListView) page(activity, SystemAppsFrgment.class).findViewById(R.id.listview_list);
        assertEquals(1, system.getAdapter().getCount());
        // row takes a page view, so the list's parent stands in for the system page.
        assertEquals("Clock", name(row((View) system.getParent(), 0)));
    }

    @Test
    public void anEmptyListShowsTheEmptyText() {
        View installed = page(start(), InstalledAppsFrgment.class);
        // Loading has finished, so the empty text shows and the progress bar is gone.
        assertEquals(View.VISIBLE, installed.findViewById(R.id.textview_empty).getVisibility());
        assertEquals(View.GONE, installed.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void tickingTheBoxLocksTheAppAndUntickingUnlocksIt() {
        Phone.installUserApp("Notes", "com.example.notes");
        CheckBox lock = (CheckBox) row(page(start(), InstalledAppsFrgment.class), 0).findViewById(R.id.check_locker);

        // Each click toggles the box and writes the new state straight to the database.
        lock.performClick();
        assertTrue(DatabaseFunctions.isApplicationlock("com.example.notes"));
        lock.performClick();
        assertFalse(DatabaseFunctions.isApplicationlock("com.example.notes"));
    }

    @Test
    public void theMenuSortsTheShownListAndOpensSettings() {
        Phone.installUserApp("Alpha", "com.example.alpha");
        Phone.installUserApp("Zeta", "com.example.zeta");
        Phone.installUserApp("Mid", "com.example.mid");
        MainActivity activity = start();
        View installed = page(activity, InstalledAppsFrgment.class);

        // Descending by name: Zeta first and Alpha last, at position 2 of the three rows.
        shadowOf(activity).clickMenuItem(R.id.action_short_desc);
        assertEquals("Zeta", name(row(installed, 0)));
        assertEquals("Alpha", name(row(installed, 2)));
        shadowOf(activity).clickMenuItem(R.id.action_short_asc);
        assertEquals("Alpha", name(row(installed, 0)));
        assertEquals("Zeta", name(row(installed, 2)));

        // The Settings item starts SettingsActivity.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
