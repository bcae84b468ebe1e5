/*
 * Checks CropGeometry's handle hit testing and offset math against one fixed crop window, run
 * under Robolectric so Android's Pair and display metrics behave as on a device. Hit tests go
 * through press, which pins the window edges and the radius. The fixed-ratio flag on
 * CropOverlayView is static and shared by all tests, so freeRatio resets it after each one.
 */
package com.edmodo.cropper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.CropHandle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CropGeometryTest {

    // A crop window from (100, 100) to (300, 200), with a handle radius of 10.
    private static CropHandle press(float x, float y) {
        return CropGeometry.getPressedHandle(x, y, 100, 100, 300, 200, 10);
    }

    @After
    public void freeRatio() {
        CropOverlayView.setFixedAspectRatio(false);
    }

    @Test
    public void cornersWinOverEdges() {
        // Each press is within 10 of both a corner and an edge, e.g. (105, 95) is 5 from the left
        // edge and 5 above the top, yet the corner is returned.
        assertEquals(CropHandle.TOP_LEFT, press(105, 95));
        assertEquals(CropHandle.TOP_RIGHT, press(308, 100));
        assertEquals(CropHandle.BOTTOM_LEFT, press(100, 210));
        assertEquals(CropHandle.BOTTOM_RIGHT, press(295, 195));
    }

    @Test
    public void freeRatioMovesFromInsideAndResizesFromOutside() {
        // (105, 150) is 5 inside the left edge, so with a free ratio it moves the window; (95,
        // 150), 5 outside, resizes it.
        assertEquals(CropHandle.CENTER, press(105, 150));
        assertEquals(CropHandle.LEFT, press(95, 150));
        assertEquals(CropHandle.RIGHT, press(305, 150));
        assertEquals(CropHandle.TOP, press(200, 95));
        assertEquals(CropHandle.BOTTOM, press(200, 205));
    }

    @Test
    public void fixedRatioLetsEdgesWinInside() {
        CropOverlayView.setFixedAspectRatio(true);
        // With a fixed ratio the same inside point now grabs the left edge; only points away from
        // every edge, like the centre, still move.
        assertEquals(CropHandle.LEFT, press(105, 150));
        assertEquals(CropHandle.CENTER, press(200, 150));
    }

    @Test
    public void pressOutsideEveryZoneHitsNothing() {
        // (50, 150) is 50 left of the window, beyond the radius of every handle.
        assertNull(press(50, 150));
    }

    @Test
    public void offsetsPointFromThePressToTheHandlesFocus() {
        // The offset is the handle's focus minus the press: (300, 200) - (290, 195) gives (10, 5);
        // the left edge x 100 - 110 gives -10 with no y part; the centre (200, 150) - (180, 160)
        // gives (20, -10).
        Pair corner = CropGeometry.getHandleOffset(CropHandle.BOTTOM_RIGHT, 290, 195, 100, 100, 300, 200);
        assertEquals(Pair.create(10f, 5f), corner);
        Pair side = CropGeometry.getHandleOffset(CropHandle.LEFT, 110, 150, 100, 100, 300, 200);
        assertEquals(Pair.create(-10f, 0f), side);
        Pair center = CropGeometry.getHandleOffset(CropHandle.CENTER, 180, 160, 100, 100, 300, 200);
        assertEquals(Pair.create(20f, -10f), center);
        assertNull(CropGeometry.getHandleOffset(null, 180, 160, 100, 100, 300, 200));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void touchRadiusFollowsTheScreenDensity() {
        // xhdpi has density 2, so the expected 48 px equals 24 dp.
        assertEquals(48f, CropGeometry.getTouchRadiusPx(RuntimeEnvironment.getApplication()), 0.01f);
    }
}
