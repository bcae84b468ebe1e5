/*
 * Drives the start screen, StartActivity, through its buttons and back key, checking started
 * Intents, toasts, dialogs and the counters it keeps in the StartActivity preferences file. Back
 * is the involved path: online it shows a rating dialog whose ok and no buttons record the
 * outcome, and the stored FlowerClockRate counter decides when the dialog comes back; offline it
 * just exits. Started activities are read from the shadow, so each click is paired with one
 * getNextStartedActivity.
 */
package dordador.flowers.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(StartActivity.class);
    }

    /** Fetched only after the app's own code has opened the settings file in its own mode. */
    private SharedPreferences prefs() {
        return activity.getSharedPreferences(StartActivity.prefsName, Context.MODE_PRIVATE);
    }

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void moreAppsButtonsOpenTheirStorePages() {
        // Button i+1 must open the details page of com.example.clock.app(i+1).
        int[] buttons = { R.id.btn_app1, R.id.btn_app2, R.id.btn_app3, R.id.btn_app4 };
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = click(buttons[i]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.example.clock.app" + (i + 1), intent.getDataString());
        }
    }

    @Test
    public void setLiveOpensThisWallpapersPreview() {
        Intent intent = click(R.id.btn_setlive);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The change-live Intent must name MyWallpaper as the component to preview.
        assertEquals(new ComponentName(activity, MyWallpaper.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void setLiveFallsBackToTheChooserWithAToast() {
        // With activity checking on, the change-live Intent resolves to nothing and its start
        // throws ActivityNotFoundException, so only the registered chooser can be started.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "LiveWallpaperChooser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);

        Intent intent = click(R.id.btn_setlive);
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, intent.getAction());
        assertEquals(activity.getString(R.string.choose_app_name), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsButtonOpensTheSettings() {
        assertEquals(new ComponentName(activity, OptionsSettingsActivity.class), click(R.id.btn_setting).getComponent());
    }

    @Test
    public void backOfflineExits() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline: back finishes at once and no dialog is ever
        // created.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOnlineAsksUntilRatedThenExits40TimesBeforeAskingAgain() {
        // On a first run online, back shows the rating dialog and does not finish.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // ok must open this app's own store page, set isFirstt true, write FlowerClockRate 1,
        // close the dialog and finish.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("isFirstt", false));
        assertEquals(1, prefs().getInt("FlowerClockRate", 0));
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());

        // At 40 the next back exits silently and raises the counter to 41; the latest dialog is
        // still the old one, so no new dialog was made.
        prefs().edit().putInt("FlowerClockRate", 40).commit();
        StartActivity next = Robolectric.setupActivity(StartActivity.class);
        next.onBackPressed();
        assertTrue(next.isFinishing());
        assertEquals(41, prefs().getInt("FlowerClockRate", 0));
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        // At 41 back shows a dialog again instead of exiting.
        next = Robolectric.setupActivity(StartActivity.class);
        next.onBackPressed();
        assertFalse(next.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noOnTheRatingDialogExitsAndKeepsAsking() {
        // From Android N on, a world-readable settings file is refused with a SecurityException.
        activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
        // no leaves isFirstt false and finishes, so the next launch's back asks again.
        assertFalse(prefs().getBoolean("isFirstt", true));

        StartActivity next = Robolectric.setupActivity(StartActivity.class);
        next.onBackPressed();
        assertFalse(next.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
