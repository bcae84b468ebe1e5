package dordador.flowers.clock.livewallpaper;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
	final FgWallpaperPhoto photo;
	
	NextButtonListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onClick(View v) {
        // Saves right away when enabled or when interstitialAd.a() is false. Otherwise it calls
        // b() and sets enabled, without saving on this click.
        if(photo.appState.isEnabled()) {
            if(photo.appState != null)
                if(photo.appState.getWallpaperBitmap() != null) {
                    new SaveImageTask(photo).execute();
                }
        }
        else if(photo.interstitialAd.a()) {
            photo.interstitialAd.b();
            photo.appState.setEnabled(true);
        }
        else {
            if(photo.appState != null)
                if(photo.appState.getWallpaperBitmap() != null) {
                    new SaveImageTask(photo).execute();
                }
        }
    }
}
