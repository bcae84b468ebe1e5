/*
 * Click handler that opens OptionsSettingsActivity on top of the StartActivity it was built with.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

	final StartActivity activity;

	SettingsClickListener(StartActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, OptionsSettingsActivity.class);
		activity.startActivity(intent);
	}

}
