package dordador.flowers.clock.livewallpaper;

import android.app.Application;
import android.graphics.Bitmap;

/**
 * Process-wide holder shared by activities through a cast of getApplicationContext(); values live
 * only as long as the process and are not persisted.
 */
public class AppCstVar extends Application {

	private Bitmap wallpaperBitmap;
	private boolean enabled = false;
	private boolean wallpaperSet = false;
	private boolean ratingShown = false;
	private String imagePath;
	private Bitmap previewBitmap;

	public void setWallpaperBitmap(Bitmap mWallpaperBitmap) {
		this.wallpaperBitmap = mWallpaperBitmap;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return this.imagePath;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public Bitmap getWallpaperBitmap() {
		return this.wallpaperBitmap;
	}

	public void setPreviewBitmap(Bitmap mPreviewBitmap) {
		this.previewBitmap = mPreviewBitmap;
	}

	public Bitmap getPreviewBitmap() {
		return this.previewBitmap;
	}
}
