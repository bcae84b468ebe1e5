/*
 * Requests the next settings-screen interstitial ad as soon as the current one is closed.
 */
package dordador.flowers.clock.livewallpaper;

import com.google.android.gms.ads.AdListener;

class SettingsAdListener extends AdListener {
	final OptionsSettingsActivity activity;
	
	SettingsAdListener(OptionsSettingsActivity activity) {
		this.activity = activity;
	}

    @Override
    public void onAdClosed() {
        activity.loadAdRequest();
    }
}
