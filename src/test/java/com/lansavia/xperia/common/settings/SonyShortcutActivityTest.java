/*
 * Robolectric tests of SonyShortcutActivity's settings screen, driven through its list rows and
 * the dialogs they open, with every result read back through LockSettings and the rows' summaries.
 * An action-bar switch must be turned on before the rows are enabled. One entry of the
 * right-shortcut row does not store a value at once; it starts ShortcutSelectActivity for a result
 * instead. The second test builds that picker from the captured intent, lets it finish, and then
 * hands its result back through returnFrom. The package manager is seeded with one launcher
 * activity, so the picker has an app to show.
 */
package com.lansavia.xperia.common.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lansavia.xperia.blinds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SonyShortcutActivityTest {
    /**
     * The asserts read LockSettings through the application context and expect to see what the
     * activity stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<SonyShortcutActivity> controller;
    private SonyShortcutActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its list and preferences
        // exist before any test runs. Each test gets a fresh activity.
        controller = Robolectric.buildActivity(SonyShortcutActivity.class).setup();
        activity = controller.get();
    }

    /** Hands the finished picker's result back as Android does: before the activity resumes. */
    private void returnFrom(Activity picker, Intent pick) {
        // The activity is paused before the result arrives and resumed after it, so
        // onActivityResult runs before onResume, in the same order as on a device.
        controller.pause();
        // pick is passed as the request intent so the shadow can match it to the pending
        // startActivityForResult and recover its request code. The code and data are whatever the
        // picker's shadow recorded when it finished.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
    }

    /** Taps the row of the list at row, then entry in its dialog. */
    private void choose(int row, int entry) {
        // Clicking a row opens that preference's dialog. Idling the main looper shows the dialog
        // before getLatestDialog fetches it. The second idle runs the entry click's posted work
        // before the caller asserts.
        shadowOf(activity.getListView()).performItemClick(row);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Preference pref(String key) {
        return activity.findPreference(key);
    }

    @Test
    public void switchEnablesTheListsAndEachChoiceIsStoredWithItsSummary() {
        // A fresh activity starts with shortcuts off, so the rows are disabled until the switch is
        // clicked.
        assertFalse(pref("left_shortcut").isEnabled());
        ((Switch) activity.getActionBar().getCustomView()).performClick();
        // One click both stores the flag and enables every row, including music_control.
        assertTrue(LockSettings.isShortcutEnabled(context));
        assertTrue(pref("left_shortcut").isEnabled() && pref("music_control").isEnabled());
        // Row 0 is left_shortcut. Entry 1 is stored as type 1, with the summary "Camera". Row 1 is
        // right_shortcut, and row 3 is music_control, where entry 0 turns the music widget off.
        choose(0, 1);
        assertEquals(1, LockSettings.getLeftShortcutType(context));
        assertEquals("Camera", pref("left_shortcut").getSummary());
        choose(1, 0);
        assertEquals(0, LockSettings.getRightShortcutType(context));
        assertEquals("Music", pref("right_shortcut").getSummary());
        choose(3, 0);
        assertFalse(LockSettings.isMusicWidgetEnabled(context));
        assertEquals("Off", pref("music_control").getSummary());
    }

    @Test
    public void appPickerRoundTripStoresThePickedComponentAndBackingOutStoresNothing() throws Exception {
        // One activity with a MAIN/LAUNCHER filter, labelled "Notes", is registered, and the
        // picker is later expected to list it by that label.
        ActivityInfo notes = new ActivityInfo();
        notes.packageName = "com.example.notes";
        notes.name = "com.example.notes.Main";
        notes.nonLocalizedLabel = "Notes";
        shadowOf(context.getPackageManager()).addOrUpdateActivity(notes);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(notes.packageName, notes.name), launcher);
        ((Switch) activity.getActionBar().getCustomView()).performClick();

        // Entry 2 of row 1 starts the picker for a result. getNextStartedActivityForResult removes
        // that request from the shadow's queue, so the second round trip gets its own intent.
        choose(1, 2);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is built from the captured intent, so any extras the activity put in it reach
        // the picker.
        ActivityController<ShortcutSelectActivity> picker = Robolectric.buildActivity(ShortcutSelectActivity.class, pick).setup();
        picker.get().onBackPressed();
        returnFrom(picker.get(), pick);
        // Backing out leaves the right shortcut at type 1, Camera, so choosing entry 2 on its own
        // stores nothing.
        assertEquals(1, LockSettings.getRightShortcutType(context));
        assertEquals("Camera", pref("right_shortcut").getSummary());

        choose(1, 2);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ShortcutSelectActivity.class, pick).setup();
        ListView apps = (ListView) picker.get().findViewById(R.id.list_view);
        int row = -1;
        // The app list fills after a delay. The loop polls up to 100 times, 10 ms apart (about one
        // second). Each pass idles the main looper so posted adapter updates land, then scans
        // every row for the label "Notes". row stays -1 if it never appears.
        for (int wait = 0; wait < 100 && row < 0; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < apps.getCount(); i++) {
                // getView with a null convertView builds a fresh row for each position, so labels
                // come from the adapter's data rather than from laid-out children.
                TextView label = (TextView) apps.getAdapter().getView(i, null, apps).findViewById(R.id.file_name);
                row = "Notes".equals(label.getText().toString()) ? i : row;
            }
        }
        shadowOf(apps).performItemClick(row);
        returnFrom(picker.get(), pick);
        // Picking an app stores type 2 and the component as a "package/class" string. The summary
        // becomes "App " plus the label, here "App Notes".
        assertEquals(2, LockSettings.getRightShortcutType(context));
        assertEquals("com.example.notes/com.example.notes.Main", LockSettings.getRightShortcutComponent(context));
        assertEquals("App Notes", pref("right_shortcut").getSummary());
    }
}
