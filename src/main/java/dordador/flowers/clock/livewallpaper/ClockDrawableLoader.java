/*
 * Loads the chosen clock face drawable away from the drawing code and stores it in the wallpaper
 * fields that ClockWallpaperEngine draws from. Each branch replaces backgroundDrawable first and
 * then reads hourSize and secondSize from that same new drawable. It runs once for each call to
 * the engine's loadClockFaces.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.res.Resources;

/**
 * Runs on its own thread and swaps the face for clockFace 0 to 3 (clock1 to clock4). Any other
 * value keeps the current face.
 */
class ClockDrawableLoader extends Thread {
	/**
	 * Holds the engine only to reach its wallpaper, where the face index is read and the results
	 * are written.
	 */
	final ClockWallpaperEngine engine;
	
    /**
     * Supplied by loadClockFaces so the thread can look up drawables without a context of its own.
     */
    private final Resources resources;

    ClockDrawableLoader(ClockWallpaperEngine engine, Resources r) {
    	this.engine = engine;
        resources = r;
    }
    
    @Override
    public void run() {
        // clockFace is set by the engine's preference handler before this thread is started.
        if (engine.wallpaper.clockFace == 0) {

            engine.wallpaper.backgroundDrawable = resources.getDrawable(R.drawable.clock1);
            // hourSize takes the face's intrinsic width and secondSize its height; both come from
            // the face, not from the hands.
            engine.wallpaper.hourSize = engine.wallpaper.backgroundDrawable.getIntrinsicWidth();
            engine.wallpaper.secondSize = engine.wallpaper.backgroundDrawable.getIntrinsicHeight();

        }else if (engine.wallpaper.clockFace == 1) {

            engine.wallpaper.backgroundDrawable = resources.getDrawable(R.drawable.clock2);
            engine.wallpaper.hourSize = engine.wallpaper.backgroundDrawable.getIntrinsicWidth();
            engine.wallpaper.secondSize = engine.wallpaper.backgroundDrawable.getIntrinsicHeight();

        }else if (engine.wallpaper.clockFace == 2) {

            engine.wallpaper.backgroundDrawable = resources.getDrawable(R.drawable.clock3);
            engine.wallpaper.hourSize = engine.wallpaper.backgroundDrawable.getIntrinsicWidth();
            engine.wallpaper.secondSize = engine.wallpaper.backgroundDrawable.getIntrinsicHeight();

        }else if (engine.wallpaper.clockFace == 3) {

            engine.wallpaper.backgroundDrawable = resources.getDrawable(R.drawable.clock4);
            engine.wallpaper.hourSize = engine.wallpaper.backgroundDrawable.getIntrinsicWidth();
            engine.wallpaper.secondSize = engine.wallpaper.backgroundDrawable.getIntrinsicHeight();

        }
    }
}
