/*
 * Preference-click handler on the settings screen: it launches a store view for app2_id through
 * the OptionsSettingsActivity it holds.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

class OpenApp2Listener implements Preference.OnPreferenceClickListener{
	final OptionsSettingsActivity activity;
	
	OpenApp2Listener(OptionsSettingsActivity activity) {
		this.activity = activity;
	}
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Opens the store page of app 2, the same one as App2ClickListener.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                + activity.getString(R.string.app2_id))));
        // Returning false reports the click as not consumed, so the preference's default click
        // handling still runs after the store is opened.
        return false;
    }
}
