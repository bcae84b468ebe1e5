/*
 * Counts down and, on each interval, turns the current second into the second hand's angle. When
 * the countdown ends it restarts wallpaper.tickTimer, so the ticking keeps going.
 */
package dordador.flowers.clock.livewallpaper;

import android.os.CountDownTimer;

public class ClockTickTimer extends CountDownTimer {
	final MyWallpaper wallpaper;
	
    public ClockTickTimer(MyWallpaper wallpaper, long startTime, long interval) {
        super(startTime, interval);
        this.wallpaper = wallpaper;
    }

    @Override
    public void onFinish() {
        wallpaper.tickTimer.start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        wallpaper.currentTime.setToNow();
        int seconds = wallpaper.currentTime.second;
        // Each second is 6 degrees: 15 s gives 90 and 59 s gives 354.
        wallpaper.secondAngle =  seconds*6.0f;
        // Tells drawClockHands to recompute the second hand's bounds on its next frame.
        wallpaper.secondChanged = true;
    }
}
