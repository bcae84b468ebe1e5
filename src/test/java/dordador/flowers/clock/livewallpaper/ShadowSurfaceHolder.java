/*
 * Robolectric shadow of the hidden BaseSurfaceHolder: every lockCanvas wraps the same static frame
 * bitmap, ignoring the dirty rectangle, and posting does nothing, so drawn pixels stay for the
 * caller to read.
 */
package dordador.flowers.clock.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the phone's wallpaper surface: the engine's frames are drawn into {@link #frame}. */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {

    /**
     * Must be set before the first lockCanvas, as MyWallpaperTest does in start.
     */
    static Bitmap frame;

    @Implementation
    protected Canvas lockCanvas(Rect dirty) {
        return new Canvas(frame);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
    }
}
