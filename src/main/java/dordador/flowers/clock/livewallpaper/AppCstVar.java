/*
 * Holds shared in-memory state for the app's screens: a wallpaper bitmap, a landscape bitmap, a
 * picked image path and an ad flag. Activities reach it by casting getApplicationContext(), so the
 * values last only as long as the process.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.Application;
import android.graphics.Bitmap;

public class AppCstVar extends Application {

	private Bitmap wallpaperBitmap;
	private boolean adShown = false;
	private boolean wallpaperSet = false;
	private boolean ratingShown = false;
	private String imagePath;
	private Bitmap landscapeBitmap;

	public void setWallpaperBitmap(Bitmap mWallpaperBitmap) {
		this.wallpaperBitmap = mWallpaperBitmap;
	}

	/**
	 * FgWallpaperPhoto.createImageFile stores the camera target path here, and its
	 * onActivityResult reads it back for request 45.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public void setAdShown(boolean adShown) {
		this.adShown = adShown;
	}

	public boolean isAdShown() {
		return this.adShown;
	}

	public Bitmap getWallpaperBitmap() {
		return this.wallpaperBitmap;
	}

	public void setLandscapeBitmap(Bitmap landscapeBitmap) {
		this.landscapeBitmap = landscapeBitmap;
	}

	public Bitmap getLandscapeBitmap() {
		return this.landscapeBitmap;
	}
}
