package dordador.flowers.clock.livewallpaper;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
	final FgWallpaperPhoto photo;
	
	NextButtonListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onClick(View v) {
        // Saves right away when the ad was shown or when no interstitial ad is loaded. Otherwise it
        // shows the ad and sets adShown, without saving on this click.
        if(photo.appState.isAdShown()) {
            if(photo.appState != null)
                if(photo.appState.getWallpaperBitmap() != null) {
                    new SaveImageTask(photo).execute();
                }
        }
        else if(photo.interstitialAd.isLoaded()) {
            photo.interstitialAd.show();
            photo.appState.setAdShown(true);
        }
        else {
            if(photo.appState != null)
                if(photo.appState.getWallpaperBitmap() != null) {
                    new SaveImageTask(photo).execute();
                }
        }
    }
}
