/*
 * Closes the photo screen when its button is clicked, without saving anything.
 */
package dordador.flowers.clock.livewallpaper;

import android.view.View;

class CloseButtonListener implements
		View.OnClickListener {
	final FgWallpaperPhoto photo;
	
	CloseButtonListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onClick(View v) {
        photo.finish();
    }

}
