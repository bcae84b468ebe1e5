package dordador.flowers.clock.livewallpaper;

import android.os.AsyncTask;

class LoadImageTask extends AsyncTask<Void, Void, Void>{
	final FgWallpaperPhoto photo;
	
    LoadImageTask(FgWallpaperPhoto photo) {
    	this.photo = photo;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the UI thread. The result is put into appState, where the wallpaper engine
        // reads it.
        photo.cameraBitmap = photo.loadBitmap(photo.selectedImagePath);
        photo.appState.setWallpaperBitmap(photo.cameraBitmap);

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog cannot be cancelled, so it blocks input until the load ends.
        photo.photoHolder = LoadingDialog.create(photo, "", "");
        photo.photoHolder.setCancelable(false);
        photo.photoHolder.show();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // Any failure to dismiss is ignored.
            photo.photoHolder.dismiss();
        }
        catch (Exception e) {}
    }
}
