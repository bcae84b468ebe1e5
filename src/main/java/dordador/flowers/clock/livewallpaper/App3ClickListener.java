/*
 * Click handler for a start-screen button: the StartActivity passed in supplies the app3_id string
 * for the market details link and also starts the resulting view Intent.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class App3ClickListener implements View.OnClickListener {

	final StartActivity activity;

	App3ClickListener(StartActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Opens the store page of another app, the way RateClickListener opens this one's.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
				+ activity.getString(R.string.app3_id)));
		activity.startActivity(intent);
	}

}
