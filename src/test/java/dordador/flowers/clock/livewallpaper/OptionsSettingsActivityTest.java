/*
 * Exercises the settings screen, OptionsSettingsActivity, by clicking rows of its preference list
 * by position and reading the Intent each one starts. A choice in a list dialog is simulated by
 * setting the ListPreference's value directly. The last test starts MyWallpaper first, so the
 * values written to the StartActivity preferences file can be checked on the running wallpaper's
 * fields.
 */
package dordador.flowers.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsSettingsActivityTest {

    private OptionsSettingsActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(OptionsSettingsActivity.class);
    }

    // Positions in the screen's list, in the order of res/xml/preference.xml.
    private Intent click(int position) {
        // A null view with position and id equal is enough for the list's item click to reach the
        // preference at that row.
        activity.getListView().performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    // What a list item's choice in its dialog stores.
    private void choose(int key, String value) {
        ((ListPreference) activity.findPreference(activity.getString(key))).setValue(value);
    }

    @Test
    public void screenShowsItsSevenItems() {
        assertEquals(7, activity.getListView().getAdapter().getCount());
    }

    @Test
    public void backgroundImageOpensThePhotoScreen() {
        // Row 4 opens FgWallpaperPhoto, the background image screen.
        assertEquals(new ComponentName(activity, FgWallpaperPhoto.class), click(4).getComponent());
    }

    @Test
    public void app2AndMoreFreeOpenTheStore() {
        Intent app2 = click(5);
        assertEquals(Intent.ACTION_VIEW, app2.getAction());
        // Row 5 opens app 2's details page; row 6 opens a publisher search instead.
        assertEquals("market://details?id=com.example.clock.app2", app2.getDataString());
        Intent moreFree = click(6);
        assertEquals(Intent.ACTION_VIEW, moreFree.getAction());
        assertEquals("market://search?q=pub:placeholder", moreFree.getDataString());
    }

    @Test
    public void changedSettingsReachTheRunningWallpaper() {
        MyWallpaper wallpaper = Robolectric.setupService(MyWallpaper.class);
        wallpaper.onCreateEngine();

        choose(R.string.preferences_clock_key, "2");
        // Clicking rows 1 and 3 flips two check boxes, which is why animating and showClock read
        // false afterwards.
        click(1);
        choose(R.string.preferences_effect_type_key, "1");
        click(3);

        SharedPreferences prefs = activity.getSharedPreferences(StartActivity.prefsName, 0);
        assertEquals("2", prefs.getString(activity.getString(R.string.preferences_clock_key), null));
        assertEquals("1", prefs.getString(activity.getString(R.string.preferences_effect_type_key), null));
        // The stored strings "2" and "1" arrive on the wallpaper as ints.
        assertEquals(2, wallpaper.clockFace);
        assertEquals(1, wallpaper.effectType);
        assertFalse(wallpaper.animating);
        assertFalse(wallpaper.showClock);
    }
}
