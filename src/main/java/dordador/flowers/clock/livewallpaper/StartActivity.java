/*
 * Launcher screen with four app buttons, a set-wallpaper button, a settings button and a banner
 * ad. Each button gets a listener class that holds this activity. Back presses drive a rating
 * prompt whose state lives in the preference file named by prefsName.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StartActivity extends Activity {

	Button appButton1;
	Button appButton2;
	Button appButton3;
	Button appButton4;
	private AdView adView;

	/**
	 * Name of the SharedPreferences file shared with RateClickListener and
	 * OptionsSettingsActivity; it equals the package name.
	 */
	public static String prefsName = "dordador.flowers.clock.livewallpaper";

	private boolean isNetworkConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();

		return (info != null && info.isConnected());
	}

	public void showRateDialog() {

		Dialog d = new Dialog(this, R.style.FullHeightDialog);
		d.setContentView(R.layout.sharesave);
		d.setTitle("");
		// Cancelable, so the back key dismisses the dialog without either button's listener
		// running.
		d.setCancelable(true);
		d.findViewById(R.id.ok).setOnClickListener(new RateClickListener(this, d));

		d.findViewById(R.id.no).setOnClickListener(new FirstRunDialogListener(this, d));

		d.show();
	}

	@Override
	public void onBackPressed() {

		// Offline, back closes the screen at once. Online, the dialog appears while isFirstt is
		// false. Once it is true, each closing press raises FlowerClockRate from its stored value
		// (default 1), and the dialog returns when the count exceeds 40. From then on the count is
		// no longer raised, so the dialog shows on every press until RateClickListener sets it
		// back to 1.
		if (isNetworkConnected()) {

			SharedPreferences prefs = getSharedPreferences(StartActivity.prefsName, Context.MODE_PRIVATE);

			int rateCount = prefs.getInt("FlowerClockRate", 1);
			boolean rated = prefs.getBoolean("isFirstt", false);

			if (rated) {

				if (rateCount > 40) {

					showRateDialog();

				} else {

					rateCount += 1;

					SharedPreferences.Editor editor = prefs.edit();

					editor.putInt("FlowerClockRate", rateCount);

					editor.commit();

					finish();

				}

			} else {

				showRateDialog();
			}

		} else {

			finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activitystart);

		appButton1 = (Button) findViewById(R.id.btn_app1);

		appButton2 = (Button) findViewById(R.id.btn_app2);

		appButton3 = (Button) findViewById(R.id.btn_app3);

		appButton4 = (Button) findViewById(R.id.btn_app4);

		appButton1.setOnClickListener(new App1ClickListener(this));

		appButton2.setOnClickListener(new App2ClickListener(this));

		appButton3.setOnClickListener(new App3ClickListener(this));

		appButton4.setOnClickListener(new App4ClickListener(this));

		findViewById(R.id.btn_setlive).setOnClickListener(new ChangeWallpaperClickListener(this));

		findViewById(R.id.btn_setting).setOnClickListener(new SettingsClickListener(this));

		adView = (AdView) this.findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);

	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		adView.resume();
		super.onResume();
	}

}
