/*
 * When the reset entry in settings is clicked, shows the settings interstitial ad if one has
 * loaded.
 */
package dordador.flowers.clock.livewallpaper;

import android.preference.Preference;

class ResetPreferenceListener implements Preference.OnPreferenceClickListener{
	final OptionsSettingsActivity activity;
	
	ResetPreferenceListener(OptionsSettingsActivity activity) {
		this.activity = activity;
	}
    @Override
    public boolean onPreferenceClick(Preference preference) {
        if(activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();

        // Returning false lets the preference's default click handling run as well.
        return false;
    }
}
