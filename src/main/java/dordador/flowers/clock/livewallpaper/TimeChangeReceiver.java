/*
 * Broadcast receiver bound to one MyWallpaper: every broadcast it gets makes the wallpaper refresh
 * its hands through updateTime, first replacing currentTime when the zone changed.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

class TimeChangeReceiver extends BroadcastReceiver {
	final MyWallpaper wallpaper;
	
	TimeChangeReceiver(MyWallpaper wallpaper) {
		this.wallpaper = wallpaper;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new Time takes the new default zone, as the engine does.
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
            wallpaper.currentTime = new Time();
        }
        // Reached for every action, not only zone changes.
        wallpaper.updateTime();
    }
}
