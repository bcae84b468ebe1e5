/*
 * Writes the portrait and landscape wallpaper bitmaps held in the application state to files, then
 * closes the photo screen. A toast announces the save before the background work starts.
 */
package dordador.flowers.clock.livewallpaper;

import android.os.AsyncTask;
import android.widget.Toast;

class SaveImageTask extends AsyncTask<Void, Void, Void>{
	final FgWallpaperPhoto photo;
	
	SaveImageTask(FgWallpaperPhoto photo) {
		this.photo = photo;
	}
	
    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Waits one second before saving; an interruption just cuts the wait short.
            Thread.sleep(1000);
        } catch (InterruptedException e) {}

        // These file names match the ones loadBackgroundBitmap and loadLandscapeBitmap read.
        photo.saveBitmaps(photo.appState.getWallpaperBitmap(), photo.appState.getLandscapeBitmap(), "backimage.JPEG", "backimageL.JPEG");

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            Toast.makeText(photo, photo.getString(R.string.txt_saving), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread after saving, so the activity finishes only once saveBitmaps has
        // returned.
        photo.finish();
    }
}
