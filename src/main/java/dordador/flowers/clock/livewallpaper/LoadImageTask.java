/*
 * Decodes the photo at selectedImagePath in the background and stores it both on the photo
 * activity and as the wallpaper bitmap in the application state. A loading dialog that cannot be
 * cancelled covers the screen while the work runs.
 */
package dordador.flowers.clock.livewallpaper;

import android.os.AsyncTask;

class LoadImageTask extends AsyncTask<Void, Void, Void>{
	final FgWallpaperPhoto photo;
	
    LoadImageTask(FgWallpaperPhoto photo) {
    	this.photo = photo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the UI thread; the engine picks up the new bitmap the next time it draws.
        photo.wallpaperBitmap = photo.loadBitmap(photo.selectedImagePath);
        photo.appState.setWallpaperBitmap(photo.wallpaperBitmap);

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before the background work starts, with an empty title and
        // message.
        photo.loadingDialog = LoadingDialog.create(photo, "", "");
        photo.loadingDialog.setCancelable(false);
        photo.loadingDialog.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // Any exception from dismiss is ignored, so finishing the task cannot crash the
            // activity.
            photo.loadingDialog.dismiss();
        }
        catch (Exception e) {}
    }
}
