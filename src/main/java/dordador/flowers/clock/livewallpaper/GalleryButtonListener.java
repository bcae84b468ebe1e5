/*
 * Click handler for the photo screen's gallery button: the FgWallpaperPhoto it holds launches an
 * ACTION_PICK over external images, so that activity alone receives the chosen image.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class GalleryButtonListener implements View.OnClickListener {
	final FgWallpaperPhoto photo;
	
	GalleryButtonListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onClick(View view) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's Uri comes back through onActivityResult with request code 55.
        photo.startActivityForResult(pick, 55);
    }
}
