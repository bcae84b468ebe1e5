/*
 * Runs the live wallpaper service and its ClockWallpaperEngine under Robolectric with native
 * graphics, while ShadowSurfaceHolder sends every frame into a bitmap whose pixels are checked.
 * Settings go into the StartActivity preferences file, which MyWallpaper reads and also follows
 * while running. start sizes the surface, waits for the face loader thread and makes the engine
 * visible. Hands are set straight on MyWallpaper's fields before drawFrame, so checks never depend
 * on the real clock, while broadcasts and looper idling test the time and effect paths.
 */
package dordador.flowers.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSurfaceHolder.class)
public class MyWallpaperTest {

    // The placeholder art's colours: backgrounds i1 and t1, faces clock1 and clock3, the hands.
    static final int I1 = Color.rgb(133, 26, 60), T1 = Color.rgb(227, 147, 172);
    static final int CLOCK1 = Color.rgb(255, 236, 150), CLOCK3 = Color.rgb(160, 200, 255);
    static final int HOUR = Color.rgb(20, 40, 140), MINUTE = Color.rgb(20, 20, 20), SECOND = Color.rgb(220, 20, 20);

    private MyWallpaper wallpaper;
    private ClockWallpaperEngine engine;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences(StartActivity.prefsName, 0);
    }

    private void start(boolean effect, int width, int height) {
        prefs.edit().putBoolean("preferences_effect_key", effect).commit();
        wallpaper = Robolectric.setupService(MyWallpaper.class);
        engine = (ClockWallpaperEngine) wallpaper.onCreateEngine();
        // Set before onSurfaceChanged so the first lockCanvas already has a bitmap of the
        // surface's size.
        ShadowSurfaceHolder.frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        // Awaited before becoming visible so the first frame draws the face the settings chose.
        awaitFaceLoaders();
        engine.onVisibilityChanged(true);
    }

    /** The face is swapped on a thread of its own (ClockDrawableLoader); waits for it. */
    static void awaitFaceLoaders() {
        // Polls all live threads and yields while any ClockDrawableLoader remains; there is no
        // timeout.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof ClockDrawableLoader)) {
            Thread.yield();
        }
    }

    /** Hour hand to the right, minute hand up, second hand down, then one frame. */
    private void drawAtQuarterPastThree() {
        // With minutes at 0 the hour hand points exactly at 3; secondAngle 180 aims the second
        // hand straight down.
        wallpaper.hours = 3;
        wallpaper.minutes = 0;
        wallpaper.secondAngle = 180;
        // Both flags are raised so drawFrame treats the angles and the second as changed.
        wallpaper.angleDirty = true;
        wallpaper.secondChanged = true;
        engine.drawFrame();
    }

    private static void assertPixel(int expected, int x, int y) {
        int actual = ShadowSurfaceHolder.frame.getPixel(x, y);
        // The message carries the actual colour in hex to diagnose a failed check.
        String where = "at " + x + "," + y + ": " + Integer.toHexString(actual);
        // A tolerance of 4 per channel absorbs anti-aliasing at the sampled spots.
        assertEquals(where, Color.red(expected), Color.red(actual), 4);
        assertEquals(where, Color.green(expected), Color.green(actual), 4);
        assertEquals(where, Color.blue(expected), Color.blue(actual), 4);
    }

    @Test
    public void visibleFrameShowsBackgroundFaceAndHands() {
        start(false, 320, 480);
        drawAtQuarterPastThree();
        // On 320 by 480 the centre is (160, 240): (200, 240) lies on the hour hand to the right,
        // (160, 170) on the minute hand above, (160, 325) on the second hand below.
        assertPixel(I1, 5, 5);
        assertPixel(CLOCK1, 100, 300);
        assertPixel(HOUR, 200, 240);
        assertPixel(MINUTE, 160, 170);
        assertPixel(SECOND, 160, 325);
    }

    @Test
    public void showClockOffLeavesFaceAndHandsOut() {
        // With this key false the face and hour-hand spots must show only background.
        prefs.edit().putBoolean("preferences_digital_key", false).commit();
        start(false, 320, 480);
        drawAtQuarterPastThree();
        assertPixel(I1, 100, 300);
        assertPixel(I1, 200, 240);
    }

    @Test
    public void effectLayerFallsAndWrapsWithinItsAreaInTheChosenColour() {
        prefs.edit().putBoolean("preferences_digital_key", false).commit();
        start(true, 320, 480);
        WallpaperDrawer drawer = wallpaper.drawer;
        // Lets the effect animation run for 18 ms of looper time before positions are sampled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(18));
        float[] before = drawer.y.clone();
        // One pixel above the bottom, so the next step carries petal 0 past the height and wraps
        // it to 0.
        drawer.y[0] = 480 - 1;
        prefs.edit().putString("preferences_effect_type_key", "2").commit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(18));

        assertEquals(0, drawer.y[0], 0);
        for (int i = 1; i < drawer.y.length; i++) {
            // Every other petal moved by exactly its step once or wrapped to the top, x stays in
            // 0..319 and the step in 3..6.
            assertTrue(drawer.y[i] == 0 || drawer.y[i] == before[i] + drawer.step[i]);
            assertTrue(drawer.x[i] >= 0 && drawer.x[i] < 320 && drawer.y[i] <= 480);
            assertTrue(drawer.step[i] >= 3 && drawer.step[i] <= 6);
        }
        assertPixel(WallpaperDrawer.COLORS[2], (int) drawer.x[1], (int) drawer.y[1]);

        // Turning the effect off stops the animation: 100 ms later petal 1 has not moved.
        prefs.edit().putBoolean("preferences_effect_key", false).commit();
        before = drawer.y.clone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(before[1], drawer.y[1], 0);
    }

    @Test
    public void timeBroadcastsMoveTheHandsUntilHidden() {
        start(false, 320, 480);
        // -1 marks the hands as not updated, so any value of 0 or more proves the broadcast
        // reached updateTime.
        wallpaper.minutes = -1;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wallpaper.minutes >= 0);

        TimeZone zone = TimeZone.getDefault();
        try {
            // Swapped and restored in finally so later tests keep the real default zone.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Asia/Tokyo", wallpaper.currentTime.timezone);
        } finally {
            TimeZone.setDefault(zone);
        }

        // Once hidden, a TIME_TICK must leave minutes at -1, so no time update happens while not
        // visible.
        engine.onVisibilityChanged(false);
        wallpaper.minutes = -1;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, wallpaper.minutes, 0);
    }

    @Test
    public void clockFaceSettingSwapsTheFace() {
        start(false, 320, 480);
        // Hidden while the face setting changes; the loader thread is awaited before showing
        // again.
        engine.onVisibilityChanged(false);
        prefs.edit().putString("preferences_clock_key", "2").commit();
        awaitFaceLoaders();
        engine.onVisibilityChanged(true);
        drawAtQuarterPastThree();
        assertPixel(CLOCK3, 100, 300);
    }

    @Test
    public void savedImageReplacesTheBundledOneAndLandscapeDrawsTheTImage() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName());
        folder.mkdirs();
        Bitmap saved = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        saved.eraseColor(Color.GREEN);
        // A green image in the package folder on external storage must replace the bundled i1
        // background.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "backimage.JPEG"))) {
            saved.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        start(false, 320, 480);
        drawAtQuarterPastThree();
        assertPixel(Color.GREEN, 5, 5);

        // A wider-than-tall surface must draw the bundled t1 image, since only a portrait image
        // was saved.
        start(false, 480, 320);
        // No drawFrame call: 40 ms of looper time lets the engine draw on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertPixel(T1, 5, 5);
    }
}
