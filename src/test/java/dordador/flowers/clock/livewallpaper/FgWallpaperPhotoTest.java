/*
 * Drives the photo screen, FgWallpaperPhoto, through a real activity lifecycle and checks what
 * lands in the AppCstVar application object: sample taps, gallery picks, camera captures and the
 * Done and Cancel buttons. Decoding and saving run on background threads, so results are awaited
 * with idleUntil while the main looper is pumped. Native graphics mode gives Bitmap, JPEG
 * compression and EXIF real pixels. The Done test then starts the wallpaper service to read back
 * the saved image, linking this screen to ClockWallpaperEngine through files on external storage.
 */
package dordador.flowers.clock.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Gallery;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FgWallpaperPhotoTest {

    private FgWallpaperPhoto photo;
    private AppCstVar appState;

    @Before
    public void setUp() {
        photo = Robolectric.setupActivity(FgWallpaperPhoto.class);
        // The application object holds the chosen portrait and landscape bitmaps that every test
        // below reads.
        appState = (AppCstVar) photo.getApplicationContext();
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds of 50 ms, about 10 seconds, and then fails through the final
        // assert rather than hanging.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling after each sleep delivers what background threads posted to the main thread,
            // such as dismissing the loading dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A 40x20 JPEG, tagged with the given EXIF orientation. */
    static void writeJpeg(File file, int orientation) throws Exception {
        // 40 wide by 20 high, so a 90-degree EXIF rotation shows up as a swap of width and height.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        // Only the tag records the orientation; the pixels stay unrotated, so any rotation seen
        // must come from the reader.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** The phone's media scanner, asked to index a capture's output file (arg): hands its Uri back. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Ignores method and extras and wraps arg, a file path, in a file Uri; the camera test
         * registers this provider under MediaStore's authority.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    private void tapSample(int position) {
        Gallery gallery = photo.findViewById(R.id.gallery1);
        // Eight samples are expected; a null view with position and id equal still fires the
        // gallery's item listener.
        assertEquals(8, gallery.getAdapter().getCount());
        gallery.performItemClick(null, position, position);
    }

    @Test
    public void tappingASampleSetsWallpaperLandscapeImageAndPreview() {
        // Sample 2 must give a portrait wallpaper and a landscape image, and the preview must show
        // the very same wallpaper instance.
        tapSample(2);
        Bitmap wallpaper = appState.getWallpaperBitmap();
        Bitmap landscape = appState.getLandscapeBitmap();
        assertTrue(wallpaper.getHeight() > wallpaper.getWidth());
        assertTrue(landscape.getWidth() > landscape.getHeight());
        assertSame(wallpaper, ((BitmapDrawable) photo.previewImage.getDrawable()).getBitmap());
    }

    @Test
    public void galleryPicksAnImageAndDecodesItWithItsRotation() throws Exception {
        photo.findViewById(R.id.add_btn_gal).performClick();
        // The pick must use request code 55, the code its result is matched against.
        IntentForResult pick = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(55, pick.requestCode);

        File image = File.createTempFile("picked", ".jpg");
        writeJpeg(image, ExifInterface.ORIENTATION_ROTATE_90);
        // The loading dialog must be up at once, before the background decode finishes.
        shadowOf(photo).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(photo.loadingDialog.isShowing());
        idleUntil(() -> !photo.loadingDialog.isShowing());
        // The 40 by 20 JPEG tagged ROTATE_90 comes back 20 wide and 40 high, so the rotation was
        // applied.
        assertEquals(20, appState.getWallpaperBitmap().getWidth());
        assertEquals(40, appState.getWallpaperBitmap().getHeight());
    }

    @Test
    public void galleryPickThatCannotBeReadLeavesNoWallpaper() throws Exception {
        File text = File.createTempFile("notes", ".txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // Three failing results: a missing file, a text file that is no image, and a result with
        // no data Uri; each must end with the dialog gone and no wallpaper.
        Intent[] results = { new Intent().setData(Uri.fromFile(new File(text.getPath() + ".gone"))),
                new Intent().setData(Uri.fromFile(text)), new Intent() };
        for (Intent result : results) {
            photo.findViewById(R.id.add_btn_gal).performClick();
            shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
            idleUntil(() -> !photo.loadingDialog.isShowing());
            assertNull(appState.getWallpaperBitmap());
        }
    }

    @Test
    public void cameraCapturesIntoAFileThatBecomesTheWallpaper() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Capture";
        // Registers a camera activity so ACTION_IMAGE_CAPTURE resolves and the camera button can
        // start it.
        shadowOf(photo.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Makes sure the public Pictures folder exists before the camera button is clicked.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();

        photo.findViewById(R.id.add_btn_cam).performClick();
        IntentForResult capture = shadowOf(photo).getNextStartedActivityForResult();
        // Capture uses request code 45, apart from the gallery's 55; the JPEG is written to the
        // EXTRA_OUTPUT Uri, where a camera app would save.
        assertEquals(45, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(new File(output.getPath()), ExifInterface.ORIENTATION_NORMAL);

        // The result carries no data Intent, so the screen must find the image through the output
        // Uri it chose itself.
        shadowOf(photo).receiveResult(capture.intent, Activity.RESULT_OK, null);
        idleUntil(() -> !photo.loadingDialog.isShowing());
        // ORIENTATION_NORMAL keeps the 40-pixel width.
        assertEquals(40, appState.getWallpaperBitmap().getWidth());
    }

    @Test
    public void doneSavesBothImagesForTheWallpaperAndCloses() throws Exception {
        tapSample(0);
        // Kept to compare with what the engine later loads from disk.
        int chosen = appState.getWallpaperBitmap().getPixel(5, 5);
        photo.findViewById(R.id.btn_done).performClick();
        // Saving runs in the background; the screen finishing marks that it is done.
        idleUntil(photo::isFinishing);

        File folder = new File(Environment.getExternalStorageDirectory(), photo.getPackageName());
        assertTrue(new File(folder, "backimage.JPEG").length() > 0);
        assertTrue(new File(folder, "backimageL.JPEG").length() > 0);

        MyWallpaper wallpaper = Robolectric.setupService(MyWallpaper.class);
        ClockWallpaperEngine engine = (ClockWallpaperEngine) wallpaper.onCreateEngine();
        int saved = engine.loadBackgroundBitmap().getPixel(5, 5);
        // JPEG compression shifts colours slightly, so each channel may differ by up to 3.
        assertEquals(Color.red(chosen), Color.red(saved), 3);
        assertEquals(Color.green(chosen), Color.green(saved), 3);
        assertEquals(Color.blue(chosen), Color.blue(saved), 3);
    }

    @Test
    public void doneWithNothingChosenAndCancelSaveNothing() throws Exception {
        photo.findViewById(R.id.btn_done).performClick();
        // A fixed wait instead of idleUntil, because nothing should happen: Done with no image
        // must neither finish the screen nor create the save folder.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.isFinishing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), photo.getPackageName()).exists());

        // Cancel finishes at once, with no background work to wait for.
        photo.findViewById(R.id.btn_cancel).performClick();
        assertTrue(photo.isFinishing());
    }
}
