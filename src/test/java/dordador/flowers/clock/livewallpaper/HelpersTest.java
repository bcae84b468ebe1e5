/*
 * Checks two static helpers without any screen: SharedPrefs' int readers on the StartActivity
 * settings file, and BitmapSampler's sample-size math and file decoding.
 */
package dordador.flowers.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void intPrefsFallBackToMinusOneOrFour() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored readIntPref gives -1 and readIntPrefWithFallback 4; once 7 is stored
        // both return it.
        assertEquals(-1, SharedPrefs.readIntPref(context, "count"));
        assertEquals(4, SharedPrefs.readIntPrefWithFallback(context, "count"));
        context.getSharedPreferences(StartActivity.prefsName, 0).edit().putInt("count", 7).commit();
        assertEquals(7, SharedPrefs.readIntPref(context, "count"));
        assertEquals(7, SharedPrefs.readIntPrefWithFallback(context, "count"));
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the source size is set, as a bounds-only decode would leave it.
        options.outWidth = width;
        options.outHeight = height;
        return BitmapSampler.calculateInSampleSize(options, reqWidth, reqHeight);
    }

    @Test
    public void sampleSizeKeepsTheSmallerRoundedRatio() {
        // 4000/1000 gives 4 and 3000/1000 gives 3; the smaller, 3, is kept. An image already under
        // the request gives 1.
        assertEquals(3, sampleSize(4000, 3000, 1000, 1000));
        assertEquals(1, sampleSize(500, 400, 1000, 1000));
        // A missing file decodes to null rather than throwing.
        assertNull(BitmapSampler.decodeSampledFile(new File("missing.jpg"), 100, 100));
    }
}
