/*
 * Click handler for a start-screen button: it appends the app1_id string resource to a market
 * details link and starts that view through the StartActivity it holds.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class App1ClickListener implements View.OnClickListener {

	final StartActivity activity;

	App1ClickListener(StartActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Opens the store page of another app, the way RateClickListener opens this one's.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ activity.getString(R.string.app1_id)));
		activity.startActivity(intent);
	}

}
