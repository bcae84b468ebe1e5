/*
 * Reads integer values from the app's shared preferences file, differing only in the value
 * returned when the key is absent.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    public static int readIntPref(Context c, String pref) {
        SharedPreferences prefs = c.getSharedPreferences(StartActivity.prefsName, Context.MODE_PRIVATE);
        // A missing key returns -1.
        return prefs.getInt(pref, -1);
    }

    public static int readIntPrefWithFallback(Context c, String pref) {
        SharedPreferences prefs = c.getSharedPreferences(StartActivity.prefsName, Context.MODE_PRIVATE);
        // A missing key returns 4 instead.
        return prefs.getInt(pref, 4);
    }
}
