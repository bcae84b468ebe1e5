/*
 * Makes the photo screen's banner ad view visible once the ad library reports that an ad has
 * loaded.
 */
package dordador.flowers.clock.livewallpaper;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadedListener extends AdListener {
	final FgWallpaperPhoto photo;
	
	AdLoadedListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        photo.adView.setVisibility(View.VISIBLE);
    }
}
