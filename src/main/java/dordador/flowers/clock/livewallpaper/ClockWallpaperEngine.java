/*
 * Draws a live wallpaper frame by frame. Each frame shows a portrait or landscape background
 * bitmap cached on the application state and then, when enabled, the drawer effect and an analog
 * clock with hour, minute and second hands. Frames form a loop on the service's handler: drawFrame
 * posts drawRunnable again 18 ms later while the engine is visible, and hiding the wallpaper or
 * destroying the surface removes it. Settings come from the shared preferences file, all at once
 * when the engine is built and one key at a time afterwards. Drawables, angles, sizes and flags
 * live on the owning MyWallpaper, which ClockTickTimer and ClockDrawableLoader also write.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.service.wallpaper.WallpaperService;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;

class ClockWallpaperEngine extends WallpaperService.Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
	final MyWallpaper wallpaper;
    /**
     * Used only for the background bitmaps; filtering and dithering smooth them when drawBitmap
     * stretches them to the canvas.
     */
    private final Paint paint;
    /**
     * Kept so that onDestroy can unregister this listener from the same preferences object.
     */
    private SharedPreferences prefs = null;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the frame that drawFrame
     * posted.
     */
    private final Runnable drawRunnable = new DrawLoopRunnable(this);

    /**
     * Set by onVisibilityChanged and cleared in onSurfaceDestroyed; drawFrame schedules the next
     * frame only while it is true.
     */
    private boolean visible;

    ClockWallpaperEngine(MyWallpaper wallpaper) {
        // Engine is an inner class of WallpaperService, so its superclass constructor has to be
        // called on the owning service instance.
        wallpaper.super();
    	this.wallpaper = wallpaper;
        // The cast requires the application object to be an AppCstVar; any other type throws
        // ClassCastException while the engine is being built.
        this.wallpaper.appState = (AppCstVar)wallpaper.getApplicationContext();

        Resources resources = wallpaper.getResources();

        // A first face is loaded here on the calling thread, so drawClockHands has a drawable
        // before the loader thread sets the configured face.
        wallpaper.backgroundDrawable = resources.getDrawable(R.drawable.clock1);
        wallpaper.hourSize = wallpaper.backgroundDrawable.getIntrinsicWidth();
        wallpaper.secondSize = wallpaper.backgroundDrawable.getIntrinsicHeight();
        wallpaper.context = wallpaper;

        wallpaper.hourDrawable = resources.getDrawable(R.drawable.clock_hour);
        wallpaper.minuteDrawable = resources.getDrawable(R.drawable.clock_minute);
        wallpaper.secondDrawable = resources.getDrawable(R.drawable.clockgoog_minute);

        // Create a new calendar
        wallpaper.currentTime = new Time();

        Resources r = wallpaper.getResources();
        // Both values are in density-independent pixels: at a density of 2.0, 6 dp becomes 12 px
        // and 3 dp becomes 6 px.
        int maxDistance = dimensionToPixels(r, 6);
        int threshold = dimensionToPixels(r, 3);
        wallpaper.drawer = new WallpaperDrawer(threshold, maxDistance, wallpaper);

        // Read settings from user preferences and listen for changes
        prefs = wallpaper.getSharedPreferences(StartActivity.prefsName, Context.MODE_PRIVATE);
        // Registered before the full read below, so later edits from the settings screen reach
        // this engine.
        prefs.registerOnSharedPreferenceChangeListener(this);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // A null key selects the branch that reads every setting and starts loading the chosen
        // clock face.
        onSharedPreferenceChanged(prefs, null);

        // Starting size taken from the display; onSurfaceChanged later replaces it with the actual
        // surface size.
        DisplayMetrics metrics = wallpaper.getApplicationContext().getResources().getDisplayMetrics();
        wallpaper.screenHeight = metrics.heightPixels;
        wallpaper.screenWidth = metrics.widthPixels;
    }

    /**
     * Converts dp to px using the display density; the int cast drops the fraction, so 3 dp at
     * density 1.5 gives 4.5, which becomes 4.
     */
    private int dimensionToPixels(Resources r, int dimension) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dimension, r.getDisplayMetrics());
        return px;
    }

    /*
     * Draw one clock frame
     */
    private void drawClockHands(Canvas c) {

        // angleDirty and secondChanged are read once and cleared, so bounds are recomputed only
        // on the frame after a change.
        boolean changed = wallpaper.angleDirty;
        if (changed) {
            wallpaper.angleDirty = false;
        }

        // Records whether an extra save was pushed for scaling, so that the matching restore runs
        // after all the hands are drawn.
        boolean scaled = false;
        // Has second changed?
        boolean secChange = wallpaper.secondChanged;
        if (secChange) {
            wallpaper.secondChanged = false;
        }

        int width = c.getWidth();
        int height = c.getHeight();
        // All drawables and rotations are centered here; on a 480 by 800 canvas the center is 240,
        // 400.
        int centerX = width / 2;
        int centerY = height / 2;

        Drawable dr = wallpaper.backgroundDrawable;
        int dwidth = dr.getIntrinsicWidth();
        int dheight = dr.getIntrinsicHeight();

        // Scale so the background always fits
        if (width < dwidth || height < dheight) {
            // Scales evenly about the center by the tighter ratio: a 600 by 600 face on a 480 by
            // 800 canvas gives min(0.8, 1.33) = 0.8, so the face is drawn 480 wide.
            float scale = Math.min((float) width / dwidth, (float) height / dheight);
            // Saved before scaling so that the final restore removes only the scale and leaves the
            // canvas as drawFrame passed it.
            c.save();
            c.scale(scale, scale, centerX, centerY);
            scaled = true;
        }

        if (changed) {
            // Bounds are set around the center in unscaled canvas coordinates; the canvas scale
            // then shrinks what is drawn.
            dr.setBounds(centerX - (dwidth / 2), centerY - (dheight / 2), centerX
                    + (dwidth / 2), centerY + (dheight / 2));
        }
        dr.draw(c);

        // draw the hour hand
        c.save();
        // hours: 3 gives 3/12*360 = 90 degrees.
        c.rotate((wallpaper.hours / 12.0f) * 360.0f, centerX, centerY);
        Drawable drh = wallpaper.hourDrawable;
        if (changed) {
            // A hand keeps the bounds set on an earlier dirty frame until angleDirty is raised
            // again.
            dwidth = drh.getIntrinsicWidth();
            dheight = drh.getIntrinsicHeight();
            drh.setBounds(centerX - (dwidth / 2), centerY - (dheight / 2), centerX
                    + (dwidth / 2), centerY + (dheight / 2));
        }
        drh.draw(c);
        c.restore();

        // draw the minute hand
        c.save();
        // minutes: 15 gives 90 degrees.
        c.rotate((wallpaper.minutes / 60.0f) * 360.0f, centerX, centerY);
        Drawable drm = wallpaper.minuteDrawable;
        if (changed) {
            dwidth = drm.getIntrinsicWidth();
            dheight = drm.getIntrinsicHeight();
            drm.setBounds(centerX - (dwidth / 2), centerY - (dheight / 2), centerX
                    + (dwidth / 2), centerY + (dheight / 2));
        }
        drm.draw(c);
        c.restore();

        // draw the second hand
        c.save();
        // secondAngle is already in degrees, set by the tick timer as seconds*6.
        c.rotate(wallpaper.secondAngle, centerX, centerY);

        // Re-center the second hand when the second changed
        if (secChange) {
            // Bounds come from the second hand's own size, so it turns about the canvas center
            // like the other hands.
            int secondWidth = wallpaper.secondDrawable.getIntrinsicWidth();
            int secondHeight = wallpaper.secondDrawable.getIntrinsicHeight();
            wallpaper.secondDrawable.setBounds(centerX - (secondWidth / 2), centerY - (secondHeight / 2),
                    centerX + (secondWidth / 2), centerY + (secondHeight / 2));
        }

        wallpaper.secondDrawable.draw(c);
        c.restore();
        
        if(scaled) {
            // Pops the scale saved above; this pairs with that save because each hand's own save
            // has already been restored.
            c.restore();
        }

    }
    
    /**
     * Run by the draw loop before each frame. Equal width and height count as portrait, because
     * only a strictly greater width sets landscape.
     */
    final void updateOrientation() {
        // Wider than tall counts as landscape: drawFrame then shows the landscape bitmap instead
        // of the wallpaper.
        if(wallpaper.screenWidth > wallpaper.screenHeight)
            wallpaper.landscape = true;
        else
            wallpaper.landscape = false;
    }

    void drawFrame() {
        final SurfaceHolder holder = getSurfaceHolder();

        Canvas c = null;
        try {
            // If the surface cannot be locked, the canvas is null: drawing is skipped, but the
            // rescheduling below still runs.
            c = holder.lockCanvas(null);
            if (c != null) {
                synchronized (holder) {
                    if(wallpaper.landscape) {
                        // With no cached bitmap, this frame only loads one into the application
                        // state, so the picture appears from the next frame on; the decoding
                        // happens inside this draw call.
                        if(wallpaper.appState.getLandscapeBitmap() != null) {
                            // The source rectangle covers the whole bitmap and the destination
                            // covers the whole canvas, so the image is stretched to fill it
                            // whatever its aspect ratio.
                            try{c.drawBitmap(wallpaper.appState.getLandscapeBitmap(), new Rect(0, 0, wallpaper.appState.getLandscapeBitmap().getWidth(), wallpaper.appState.getLandscapeBitmap().getHeight()), new Rect(0,0, c.getWidth(), c.getHeight()), paint);}
                            catch(Exception e) {e.printStackTrace();}
                        }
                        else
                            wallpaper.appState.setLandscapeBitmap(loadLandscapeBitmap());
                    }
                    else {
                        // Same handling as the landscape case, using the portrait bitmap and
                        // loadBackgroundBitmap.
                        if(wallpaper.appState.getWallpaperBitmap() != null) {
                            try{c.drawBitmap(wallpaper.appState.getWallpaperBitmap(), new Rect(0, 0, wallpaper.appState.getWallpaperBitmap().getWidth(), wallpaper.appState.getWallpaperBitmap().getHeight()), new Rect(0,0, c.getWidth(), c.getHeight()), paint);}
                            catch(Exception e){e.printStackTrace();}
                        }
                        else
                            wallpaper.appState.setWallpaperBitmap(loadBackgroundBitmap());
                    }

                    // If we are animating, then run the wallpaper drawer
                    if(wallpaper.animating && wallpaper.drawer != null) {
                        // The effect is drawn over the background and under the clock.
                        wallpaper.drawer.draw(c);
                    }

                    // wallpaper.showClock comes from the preferences_digital_key setting, separate
                    // from this engine's own visible flag.
                    if (wallpaper.showClock) {
                        // Drawn last, so the clock sits on top of the background and the effect.
                        drawClockHands(c);
                    }
                }
            }
        } finally {
            // Runs even when drawing throws, so a locked canvas is still posted; a failure while
            // posting is logged instead of thrown, so the rescheduling still runs.
            if (c != null)
                try {
                    holder.unlockCanvasAndPost(c);
                } catch (Throwable t) {
                    Log.e("draw", "unlockCanvasAndPost", t);
                }
        }
        // Reschedule the next redraw
        wallpaper.handler.removeCallbacks(drawRunnable);
        // Removing first leaves at most one pending frame. An 18 ms delay caps the loop near 1000
        // / 18 ≈ 55 frames per second, before drawing time is added.
        if (visible) {
            wallpaper.handler.postDelayed(drawRunnable, 18);
        }
    }

    void loadClockFaces(Resources r) {
        // Each call starts a new thread; the face in use changes when that thread assigns the new
        // drawable.
        new ClockDrawableLoader(this, r).start();
    }

    public Bitmap loadBackgroundBitmap() {
        String package_name = wallpaper.getPackageName();
        // The user's picture is looked for in a folder named after the package at the external
        // storage root; the file name matches the one SaveImageTask passes to saveBitmaps.
        File file = new File(Environment.getExternalStorageDirectory() + "/" + package_name + "/backimage" + ".JPEG");

        Bitmap hWall = null;

        if(file.exists())
            hWall = BitmapSampler.decodeSampledFile(file, wallpaper.screenWidth, wallpaper.screenHeight);
        else
            hWall = BitmapSampler.decodeSampledResource(wallpaper, R.drawable.i1, wallpaper.screenWidth, wallpaper.screenHeight);

        return hWall;
    }

    /**
     * Landscape counterpart of loadBackgroundBitmap: it reads backimageL.JPEG from the same folder
     * and falls back to the bundled t1 drawable.
     */
    public Bitmap loadLandscapeBitmap() {
        String package_name = wallpaper.getPackageName();
        File file = new File(Environment.getExternalStorageDirectory() + "/" + package_name + "/backimageL" + ".JPEG");

        Bitmap vWall = null;

        if(file.exists())
            vWall = BitmapSampler.decodeSampledFile(file, wallpaper.screenWidth, wallpaper.screenHeight);
        else
            vWall = BitmapSampler.decodeSampledResource(wallpaper, R.drawable.t1, wallpaper.screenWidth, wallpaper.screenHeight);

        return vWall;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);

        // By default we don't get touch events, so enable them.
        setTouchEventsEnabled(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the preferences from calling back into a destroyed engine.
        prefs.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        // The offsets are ignored; each call only refreshes the screen size from the display
        // metrics, which overrides the surface size set in onSurfaceChanged.
        DisplayMetrics metrics = wallpaper.getApplicationContext().getResources().getDisplayMetrics();
        wallpaper.screenHeight = metrics.heightPixels;
        wallpaper.screenWidth = metrics.widthPixels;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        Resources resources = wallpaper.getResources();

        // A null key, as passed by the constructor, rereads every setting; any other key handles
        // only that setting.
        if (key == null) {

            // List values are stored as strings and parsed here; a value that is not a number
            // throws NumberFormatException.
            wallpaper.clockFace = Integer.valueOf(prefs.getString(resources.getString(R.string.preferences_clock_key),
                    resources.getString(R.string.preferences_clock_default)));

            // The boolean defaults are strings in resources, so Boolean.valueOf turns them into
            // the fallback value.
            wallpaper.animating = prefs.getBoolean(resources.getString(R.string.preferences_effect_key),
                    Boolean.valueOf(resources.getString(R.string.preferences_effect_default)));

            wallpaper.effectType = Integer.valueOf(prefs.getString(resources.getString(R.string.preferences_effect_type_key),
                    resources.getString(R.string.preferences_effect_type_default)));

            wallpaper.showClock = prefs.getBoolean(resources.getString(R.string.preferences_digital_key),
                    Boolean.valueOf(resources.getString(R.string.preferences_digital_default)));

            // The face drawables depend on clockFace, so they load only after it is read.
            loadClockFaces(resources);
        } else if (key.equals(resources.getString(R.string.preferences_effect_key))) {
            wallpaper.animating = prefs.getBoolean(key, Boolean.valueOf(resources.getString(R.string.preferences_effect_default)));

        } else if (key.equals(resources.getString(R.string.preferences_digital_key))) {
            wallpaper.showClock = prefs.getBoolean(key, Boolean.valueOf(resources.getString(R.string.preferences_digital_default)));

        } else if (key.equals(resources.getString(R.string.preferences_clock_key))) {
            // Hotswap frame use on preference change
            wallpaper.clockFace = Integer.parseInt(prefs.getString(key, resources.getString(R.string.preferences_clock_default)));
            // Only a face change needs new drawables; the other keys update flags that the next
            // frame reads.
            loadClockFaces(resources);
        } else if (key.equals(resources.getString(R.string.preferences_effect_type_key))) {
            wallpaper.effectType = Integer.parseInt(prefs.getString(key, resources.getString(R.string.preferences_effect_type_default)));
        }
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A new surface size rebuilds the clock drawables, the orientation, the stored size and
        // the drawer, then draws one frame at once.
        super.onSurfaceChanged(holder, format, width, height);

        Resources resources = wallpaper.getResources();

        // The face is reset to clock1 here and replaced by the configured face once the loader
        // thread below finishes.
        wallpaper.backgroundDrawable = resources.getDrawable(R.drawable.clock1);
        wallpaper.hourSize = wallpaper.backgroundDrawable.getIntrinsicWidth();
        wallpaper.secondSize = wallpaper.backgroundDrawable.getIntrinsicHeight();
        wallpaper.context = wallpaper;

        wallpaper.hourDrawable = resources.getDrawable(R.drawable.clock_hour);
        wallpaper.minuteDrawable = resources.getDrawable(R.drawable.clock_minute);
        wallpaper.secondDrawable = resources.getDrawable(R.drawable.clockgoog_minute);

        // Create a new calendar
        wallpaper.currentTime = new Time();

        loadClockFaces(resources);

        // Any orientation other than portrait or landscape leaves landscape unchanged.
        if (wallpaper.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            wallpaper.landscape = false;

        if (wallpaper.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            wallpaper.landscape = true;

        // The surface size replaces the display metrics read in the constructor.
        wallpaper.screenWidth = width;
        wallpaper.screenHeight = height;

        Resources r = wallpaper.getResources();
        int maxDistance = dimensionToPixels(r, 6);
        int threshold = dimensionToPixels(r, 3);
        // Rebuilt so the drawer is created with the new sizes.
        wallpaper.drawer = new WallpaperDrawer(threshold, maxDistance, wallpaper);

        // Draws right away; if the engine is visible, this also restarts the frame loop.
        drawFrame();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);

        // Cleared so drawFrame stops rescheduling; the pending frame is removed on the next line.
        this.visible = false;
        wallpaper.handler.removeCallbacks(drawRunnable);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        // Touch events are enabled in onCreate but are only passed on to the base class here.
        super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
        if (visible) {
            // A fresh Time is created before updateTime runs, so the clock catches up as soon as
            // the wallpaper is shown.
            wallpaper.currentTime = new Time();
            wallpaper.updateTime();

            // The tick timer is started again on every show; the time receiver is registered once
            // until the engine is hidden.
            wallpaper.tickTimer.start();
            if (!wallpaper.receiverRegistered) {
                // The system sends TIME_TICK every minute, and the other two actions when the
                // clock or the time zone is changed.
                IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
                filter.addAction(Intent.ACTION_TIME_CHANGED);
                filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                wallpaper.registerReceiver(wallpaper.timeReceiver, filter);
                wallpaper.receiverRegistered = true;
            }

            // Starts the frame loop, now that visible is true.
            drawFrame();
        } else {
            // Stops the loop; a frame drawn afterwards does not reschedule itself while visible is
            // false.
            wallpaper.handler.removeCallbacks(drawRunnable);

            // The timer and receiver are released only when receiverRegistered is set. Clearing
            // the flag keeps this from running twice.
            if(wallpaper.receiverRegistered) {
                wallpaper.tickTimer.cancel();

                wallpaper.unregisterReceiver(wallpaper.timeReceiver);

                wallpaper.receiverRegistered = false;
            }
        }
    }
}
