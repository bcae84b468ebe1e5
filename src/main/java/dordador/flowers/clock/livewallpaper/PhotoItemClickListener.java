package dordador.flowers.clock.livewallpaper;

import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	final FgWallpaperPhoto photo;
	
	PhotoItemClickListener(FgWallpaperPhoto photo) {
		this.photo = photo;
	}
	
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Both arrays share the position, so imageIds and landscapeImageIds must keep the
        // same length and order. Decoding runs on the UI thread.
        photo.wallpaperBitmap = BitmapSampler.decodeSampledResource(photo, photo.imageIds[position], photo.screenWidth, photo.screenHeight);
        photo.landscapeBitmap = BitmapSampler.decodeSampledResource(photo, photo.landscapeImageIds[position], photo.screenWidth, photo.screenHeight);
        photo.appState.setWallpaperBitmap(photo.wallpaperBitmap);
        photo.appState.setLandscapeBitmap(photo.landscapeBitmap);

        photo.previewImage.setImageBitmap(photo.wallpaperBitmap);
    }
}
