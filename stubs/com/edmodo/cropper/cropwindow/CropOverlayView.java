// Replacement for the crop library's overlay, written from CropGeometry's calls: it holds only
// whether the crop window keeps a fixed aspect ratio (off unless set).
package com.edmodo.cropper.cropwindow;

public class CropOverlayView {

    private static boolean fixedAspectRatio = false;

    public static boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    public static void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
    }
}
