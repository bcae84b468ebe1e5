/*
 * Handles the rate button in StartActivity's dialog. It opens the app's store page, records the
 * rating state, then closes both the dialog and the activity.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {

	final StartActivity activity;
	private final Dialog dialog;

	RateClickListener(StartActivity activity, Dialog d) {
		this.activity = activity;
		this.dialog = d;
	}

	public void onClick(View v) {

		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ activity.getPackageName()));
		activity.startActivity(browserIntent);

		SharedPreferences pref = activity.getSharedPreferences(StartActivity.prefsName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();
		// A count of 1 with isFirstt true makes StartActivity.onBackPressed close without the
		// dialog on the next 40 online back presses. The dialog then returns on the 41st.
		editor.putInt("FlowerClockRate", 1);

		editor.putBoolean("isFirstt", true);

		editor.commit();

		dialog.cancel();

		activity.finish();

	}
}
