/*
 * Live wallpaper service that holds the state for a clock face, and each onCreateEngine call
 * returns a new ClockWallpaperEngine. The service passes itself to that engine, to
 * TimeChangeReceiver and to ClockTickTimer, so they can reach its package-visible drawables,
 * sizes, flags and time values. updateTime turns the current time into fractional minutes and
 * hours.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.format.Time;

public class MyWallpaper extends WallpaperService {

	Drawable hourDrawable, minuteDrawable, secondDrawable;
	Time currentTime;

	Drawable backgroundDrawable;

	int secondSize, hourSize, screenHeight, screenWidth, clockFace;

	boolean receiverRegistered, showClock, secondChanged, landscape;

	ClockTickTimer tickTimer = new ClockTickTimer(this, 10000L, 1000L);

	WallpaperDrawer drawer;

	final Handler handler = new Handler();

	boolean animating = true;

	int effectType = 0;

	AppCstVar appState;

	Context context;

	float minutes, hours, secondAngle;

	boolean angleDirty;

	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public Engine onCreateEngine() {

		return new ClockWallpaperEngine(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final BroadcastReceiver timeReceiver = new TimeChangeReceiver(this);

	/**
	 * Requires currentTime to already hold a Time object. Refreshes it, then sets angleDirty to
	 * mark that minutes and hours have changed.
	 */
	final void updateTime() {

		currentTime.setToNow();
		int hour = currentTime.hour;
		int minute = currentTime.minute;
		int second = currentTime.second;
		// Fractional minutes and hours, not degrees: minute 30 and second 30 give 30.5,
		// and hour 3 then gives about 3.508.
		minutes = minute + second / 60.0f;
		hours = hour + minutes / 60.0f;

		angleDirty = true;
	}
}
