/*
 * When the interstitial ad on the photo screen is closed, requests the next ad and then saves the
 * chosen wallpaper bitmap, if one has been set.
 */
package dordador.flowers.clock.livewallpaper;

import com.google.android.gms.ads.AdListener;

class PhotoAdListener extends AdListener {
	final FgWallpaperPhoto photo;
	
	PhotoAdListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onAdClosed() {
        // Loads a new ad so one can be shown again later.
        photo.loadAdRequest();

        if(photo.appState != null)
            if(photo.appState.getWallpaperBitmap() != null) {
                new SaveImageTask(photo).execute();
            }
    }
}
