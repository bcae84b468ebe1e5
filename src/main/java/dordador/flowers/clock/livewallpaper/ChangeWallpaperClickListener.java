/*
 * Sends the user to the system screen that previews and applies MyWallpaper as the live wallpaper.
 * If building or starting that intent throws, it opens the general live wallpaper chooser instead
 * and shows a long toast with the choose_app_name text.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ChangeWallpaperClickListener implements View.OnClickListener {

	final StartActivity activity;

	ChangeWallpaperClickListener(StartActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {

		try {

			Intent intent = new Intent(
					WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(activity, MyWallpaper.class));
			activity.startActivity(intent);

		} catch (Exception e) {

			Intent intent = new Intent();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			activity.startActivity(intent);

			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.choose_app_name),
					Toast.LENGTH_LONG).show();
		}

	}
}
