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
        // Both arrays are indexed by the same position, so imageIds and thumbnailIds must keep the
        // same length and order. Decoding runs on the UI thread.
        photo.cameraBitmap = BitmapSampler.decodeSampledResource(photo, photo.imageIds[position], photo.screenWidth, photo.screenHeight);
        photo.selectedBitmap = BitmapSampler.decodeSampledResource(photo, photo.thumbnailIds[position], photo.screenWidth, photo.screenHeight);
        photo.appState.setWallpaperBitmap(photo.cameraBitmap);
        photo.appState.setLandscapeBitmap(photo.selectedBitmap);

        photo.previewImage.setImageBitmap(photo.cameraBitmap);
    }
}
