/*
 * Renders the start activity's decor view and one live-wallpaper frame to PNG files through
 * Robolectric with native graphics, so draws give real pixels. The activity's laid-out size sets
 * the width and height that the wallpaper bitmap and surface reuse. The wallpaper steps run in a
 * fixed order: the frame is given to ShadowSurfaceHolder, then the surface size, then visibility,
 * then the looper, before the frame is read back.
 */
package dordador.flowers.clock.livewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part, as the launcher and the wallpaper picker would, and writes what
 * the main screen and the wallpaper show to target/screens/start.png and wallpaper.png. Run it with
 * mvn -B test -Dtest=StartApp; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowSurfaceHolder.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File screens = new File("target/screens");
        // The result is ignored because the folder may already exist; without it, FileOutputStream
        // fails on a first run.
        screens.mkdirs();

        // setupActivity takes the activity through to resumed and visible, so the decor view has a
        // nonzero size; a zero size would make createBitmap throw.
        View screen = Robolectric.setupActivity(StartActivity.class).getWindow().getDecorView();
        Bitmap start = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(start));
        save(start, new File(screens, "start.png"));

        // The phone's clock: the wallpaper shows the time of the run.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        MyWallpaper wallpaper = Robolectric.setupService(MyWallpaper.class);
        ClockWallpaperEngine engine = (ClockWallpaperEngine) wallpaper.onCreateEngine();
        // This is set before onSurfaceChanged so the engine finds a target bitmap the same size as
        // the screen.
        ShadowSurfaceHolder.frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, screen.getWidth(), screen.getHeight());
        engine.onVisibilityChanged(true);
        // This advances the paused main looper by one second, so tasks the engine posted there
        // within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(ShadowSurfaceHolder.frame, new File(screens, "wallpaper.png"));
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file.getAbsolutePath());
    }
}
