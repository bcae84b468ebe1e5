/*
 * Settings screen built from R.xml.preference, shown with a banner ad and a preloaded
 * interstitial. Three preferences get click listeners that receive this activity, and the banner
 * is paused, resumed and destroyed along with the activity.
 */
package dordador.flowers.clock.livewallpaper;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class OptionsSettingsActivity extends PreferenceActivity {

	InterstitialAd interstitialAd;

	AdView adView;

	final void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preference file is switched to StartActivity.prefsName before the XML is loaded.
		// These settings are therefore read from and saved to the same file that StartActivity and
		// RateClickListener use.
		getPreferenceManager().setSharedPreferencesName(
				StartActivity.prefsName);
		addPreferencesFromResource(R.xml.preference);
		setContentView(R.layout.settings);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		loadAdRequest();
		interstitialAd.setAdListener(new SettingsAdListener(this));
		// findPreference returns null for a key that is absent from the XML, and the next call
		// would then throw, so these keys must match the preference file.
		Preference localPreference = findPreference("app2");
		localPreference.setOnPreferenceClickListener(new OpenApp2Listener(
				this));

		localPreference = findPreference("morefree");
		localPreference.setOnPreferenceClickListener(new ResetPreferenceListener(
				this));

		localPreference = findPreference(getString(R.string.preferences_bgimage_key));
		localPreference.setOnPreferenceClickListener(new OpenPhotoPreferenceListener(
				this));

	}

	@Override
	public void onDestroy() {
		// The banner is paused and destroyed before the superclass call and resumed after it.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adView.resume();
	}
}
