/*
 * Opens the photo picking screen when its settings entry is clicked.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.preference.Preference;

class OpenPhotoPreferenceListener implements Preference.OnPreferenceClickListener{
	final OptionsSettingsActivity activity;
	
	OpenPhotoPreferenceListener(OptionsSettingsActivity activity) {
		this.activity = activity;
	}
    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, FgWallpaperPhoto.class));
        // Returning false lets the preference's default click handling run as well.
        return false;
    }
}
