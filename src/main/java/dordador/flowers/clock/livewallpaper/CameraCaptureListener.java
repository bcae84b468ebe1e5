/*
 * Starts the camera app to take a picture for the photo screen. It first asks the photo activity
 * for an empty image file, then passes that file's URI so the camera writes the picture straight
 * into it.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

class CameraCaptureListener implements View.OnClickListener {
	final FgWallpaperPhoto photo;
	
	CameraCaptureListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}

    @Override
    public void onClick(View view) {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Goes on only when some installed app can handle the capture intent; otherwise the click
        // does nothing.
        if (capture.resolveActivity(photo.getPackageManager()) != null) {
            File imageFile = null;
            try {
                imageFile = photo.createImageFile();
            }
            catch (IOException ex) {
            }
            // If createImageFile threw, imageFile is still null and no camera activity starts.
            if (imageFile != null) {
                Uri imageUri = Uri.fromFile(imageFile);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The result comes back to the photo activity under request code 45.
                photo.startActivityForResult(capture, 45);
            }
        }
    }
}
