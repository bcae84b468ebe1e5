// Replacement for the crop library's handle type, written from CropGeometry's calls: the nine
// handles of a crop window.
package com.edmodo.cropper.cropwindow.handle;

public enum CropHandle {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER
}
