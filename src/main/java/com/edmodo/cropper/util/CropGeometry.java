package com.edmodo.cropper.util;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;

import com.edmodo.cropper.cropwindow.CropOverlayView;
import com.edmodo.cropper.cropwindow.handle.CropHandle;

/**
 * Utility class handling computations for the crop view geometry.
 */
public class CropGeometry {

    // Public Methods /////////////////////////////////////////////////////////

    /**
     * Get the radius within which we should activate a corner when the user
     * presses it.
     *
     * @return a float representing the corner radius.
     */
    public static float getTouchRadiusPx(Context context) {
        // 24 dp converted to pixels for the current screen density; at density 2.0 this is 48 px.
        float returnValue = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24, // 24 density independent pixels
                context.getResources().getDisplayMetrics()
        );
        return returnValue;
    }

    /**
     * Determine the offset that represents the displacement of a
     * touched point from the focal point of the given handle.
     *
     * @param pressedCropHandle the focus being touched from the one of
     *                          {@link CropHandle#TOP_LEFT} ...
     *                          {@link CropHandle#RIGHT}
     * @param x                 the x-coordinate of the touched point
     * @param y                 the y-coordinate of the touched point
     * @return the x and y offsets, or null if no handle is given
     */
    public static Pair getHandleOffset(CropHandle pressedCropHandle,float x, float y, float left, float top, float right,float bottom) {

        // No handle means no offset; callers must check for null rather than expect a zero pair.
        if (pressedCropHandle == null) {
            return null;
        }

        float offsetX = 0.0f;

        float offsetY = 0.0f;

        // Each offset is the handle's focal point minus the touch point, so adding it to later
        // touch positions keeps the handle where it was relative to the finger. Example: left 100,
        // x 110 gives offsetX -10.
        switch (pressedCropHandle) {
            case TOP_LEFT:
                offsetX = left - x;
                offsetY = top - y;
                break;
            case TOP_RIGHT:
                offsetX = right - x;
                offsetY = top - y;

                break;
            case BOTTOM_LEFT:
                offsetX = left - x;
                offsetY = bottom - y;
                break;
            case BOTTOM_RIGHT:
                offsetX = right - x;
                offsetY = bottom - y;
                break;
            case LEFT:
                offsetX = left - x;
                // Side handles move along one axis only, so the other offset stays zero.
                offsetY = 0.0f;
                break;
            case TOP:
                offsetX = 0.0f;
                offsetY = top - y;
                break;
            case RIGHT:
                offsetX = right - x;
                offsetY = 0.0f;
                break;
            case BOTTOM:
                offsetX = 0.0f;
                offsetY = bottom - y;
                break;
            case CENTER:
                // The focal point is the window's midpoint; left 100 and right 300 give 200, so x
                // 180 yields offsetX 20.
                offsetX = (right + left) / 2 - x;
                offsetY = (top + bottom) / 2 - y;
                break;
        }

        Pair pair = new Pair<>(offsetX,offsetY);
        return pair;
    }

    /**
     * Determines which handle, if any, is pressed at the given point.
     *
     * @param x      the x-coordinate of the press
     * @param y      the y-coordinate of the press
     * @return the pressed handle, or null if none was pressed
     */
    public static CropHandle getPressedHandle(float x, float y,
                                                           float left,
                                                           float top,
                                                           float right,
                                                           float bottom,
                                                           float mHandleRadius) {
        // Order matters: corners are tested first, so a press near a corner wins over the two
        // edges that meet there.
        CropHandle pressedHandle = null;

        // Check whether the press was in a corner:
        if (isCornerTouched(x, y, left, top, mHandleRadius)) {
            pressedHandle = CropHandle.TOP_LEFT;

        } else if (isCornerTouched(x, y, right, top, mHandleRadius)) {
            pressedHandle = CropHandle.TOP_RIGHT;

        } else if (isCornerTouched(x, y, left, bottom, mHandleRadius)) {
            pressedHandle = CropHandle.BOTTOM_LEFT;

        } else if (isCornerTouched(x, y, right, bottom, mHandleRadius)) {
            pressedHandle = CropHandle.BOTTOM_RIGHT;

        } else if (isInsideCropArea(x, y, left, top, right, bottom)
                && isFreeAspectRatio()) {

            // With a free ratio, any press strictly inside the window moves it, even within the
            // radius of an edge; edges can then be hit only from outside.
            pressedHandle = CropHandle.CENTER;

        } else if (isHorizontalEdgeTouched(x, y, left, right, top, mHandleRadius)) {
            pressedHandle = CropHandle.TOP;

        } else if (isHorizontalEdgeTouched(x, y, left, right, bottom, mHandleRadius)) {
            pressedHandle = CropHandle.BOTTOM;

        } else if (isVerticalEdgeTouched(x, y, left, top, bottom, mHandleRadius)) {
            pressedHandle = CropHandle.LEFT;

        } else if (isVerticalEdgeTouched(x, y, right, top, bottom, mHandleRadius)) {
            pressedHandle = CropHandle.RIGHT;

        } else if (isInsideCropArea(x, y, left, top, right, bottom)
                && !isFreeAspectRatio()) {

            // With a fixed ratio, edges are tested before the interior, so an inside press near an
            // edge resizes rather than moves.
            pressedHandle = CropHandle.CENTER;
        }

        // Null when the press is outside every handle zone and outside the window.
        return pressedHandle;
    }

    /**
     * Check whether the user has touched a corner.
     *
     * @param x the x-coordinate of the touched point
     * @param y the y-coordinate of the touched point
     * @param cornerX the x-coordinate of the corner
     * @param cornerY the y-coordinate of the corner
     * @param mHandleRadius the radius of the touch handle in pixels
     * @return a boolean indicating whether the corner was touched
     */
    private static boolean isCornerTouched(float x,
                                           float y,
                                           float cornerX,
                                           float cornerY,
                                           float mHandleRadius) {
        // The hit zone is a square of side 2 * radius around the corner, not a circle.
        return Math.abs(x - cornerX) <= mHandleRadius && Math.abs(y - cornerY) <= mHandleRadius;
    }

    /**
     * Check whether the user has touched a vertical line. (left or right)
     *
     * @param x the x-coordinate of the touched point
     * @param y the y-coordinate of the touched point
     * @param lineX the x-coordinate of the crop window edge
     * @param top  the y-coordinate of the top bound of the crop window
     * @param bottom the y-coordinate of the bottom bound of the crop window
     * @param mHandleRadius the radius of the touch handle in pixels
     * @return a boolean indicating whether the vertical line was touched
     */
    private static boolean isVerticalEdgeTouched(float x,
                                                 float y,
                                                 float lineX,
                                                 float top,
                                                 float bottom,
                                                 float mHandleRadius) {
        // Bounds are strict, so y equal to top or bottom is no edge hit; those points lie within
        // the corner zones tested earlier.
        return Math.abs(x - lineX) <= mHandleRadius && y > top && y < bottom;
    }

    /**
     * Check whether the user has touched a horizontal line. (top or bottom)
     *
     * @param x the x-coordinate of the touched point
     * @param y the y-coordinate of the touched point
     * @param left the x-coordinate of the left bound of the crop window
     * @param right  the x-coordinate of the right bound of the crop window
     * @param lineY the y-coordinate of the crop window edge
     * @param mHandleRadius the radius of the touch handle in pixels
     * @return a boolean indicating whether the horizontal line was touched
     */
    private static boolean isHorizontalEdgeTouched(float x,
                                                   float y,
                                                   float left,
                                                   float right,
                                                   float lineY,
                                                   float mHandleRadius) {
        return x > left && x < right && Math.abs(y - lineY) <= mHandleRadius;
    }

    /**
     * Check whether the touched point is strictly inside the crop window.
     *
     * @param x the x-coordinate of the touched point
     * @param y the y-coordinate of the touched point
     * @return a boolean indicating whether the point is inside the crop window
     */
    private static boolean isInsideCropArea(float x,
        float y,
        float left,
        float top,
        float right,
        float bottom) {
        // Strict comparisons: a point exactly on the border is not inside.
        return x > left && x < right && y > top && y < bottom;
    }

    private static boolean isFreeAspectRatio() {
        // Reads static state on CropOverlayView, so the answer follows the overlay's mode at call
        // time.
        return !CropOverlayView.isFixedAspectRatio();
    }
}
