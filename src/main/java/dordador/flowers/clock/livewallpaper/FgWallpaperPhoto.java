/*
 * Activity for choosing a wallpaper photo from a Gallery view, the device gallery or the camera,
 * with a banner and an interstitial ad. onCreate records the screen size, wires listener classes
 * that each receive this activity, and starts ad loading. Picked images come back through
 * onActivityResult, which records a file path and starts LoadImageTask. loadBitmap,
 * getExifRotation and getRealPathFromUri turn a path or Uri into a screen-sized, upright bitmap,
 * and saveBitmaps writes a portrait and a landscape bitmap as JPEG files. The shared AppCstVar
 * carries the camera file path and the wallpaper bitmap returned by request 65.
 */
package dordador.flowers.clock.livewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FgWallpaperPhoto extends Activity {

	String selectedImagePath;
	int screenHeight, screenWidth;
	Bitmap wallpaperBitmap, landscapeBitmap;
	AppCstVar appState;
	ImageView previewImage;
	private Gallery gallery;
	LoadingDialog loadingDialog;
	AdView adView;
	/**
	 * The three arrays each hold eight drawable ids in matching order (as1, i1 and t1 first), so
	 * one index addresses all three.
	 */
	Integer[] sampleImageIds = { R.drawable.as1, R.drawable.as2,
			R.drawable.as3, R.drawable.as4, R.drawable.as5, R.drawable.as6,
			R.drawable.as7, R.drawable.as8 };
	Integer[] imageIds = { R.drawable.i1, R.drawable.i2, R.drawable.i3,
			R.drawable.i4, R.drawable.i5, R.drawable.i6, R.drawable.i7,
			R.drawable.i8 };
	Integer[] landscapeImageIds = { R.drawable.t1, R.drawable.t2, R.drawable.t3,
			R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7,
			R.drawable.t8 };
	InterstitialAd interstitialAd;

	/**
	 * Decodes the file downsampled toward the screen height, then rotates it by its EXIF
	 * orientation. Returns null if there is no path, the file cannot be read or decoded, or the
	 * rotated copy cannot be created.
	 */
	final Bitmap loadBitmap(String imagePath) {

		if (imagePath == null)
			return null;

		int reqWidth = screenHeight;
		int reqHeight = screenHeight;

		File imgFile = new File(imagePath);
		FileInputStream mFileInputStream = null;

		// Decode the image with inJustDecodeBounds=true to check the
		// dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		try {
			mFileInputStream = new FileInputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// This pass only fills outWidth and outHeight without allocating pixels. The file is
		// reopened below because this read consumed the stream.
		BitmapFactory.decodeStream(mFileInputStream, null, options);

		try {
			mFileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Calculate inSampleSize as a power of two
		int inSampleSize = 1;

		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			// Picks a power of two that brings the longer side down to at most reqHeight, using an
			// exponent of ceil(log base 0.5 of reqHeight / longer side). For a 4000x3000 photo on
			// a 1920 px tall screen, 1920/4000 = 0.48, the log base 0.5 is about 1.06 and rounds
			// up to 2, so inSampleSize is 4 and the decode is about 1000x750.
			inSampleSize = (int) Math.pow(2.0, (int) Math.ceil(Math.log((double) reqHeight
					/ Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;

		try {
			mFileInputStream = new FileInputStream(imgFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		Bitmap bm = BitmapFactory.decodeStream(mFileInputStream, null, options);

		try {
			mFileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (bm == null)
			return null;

		float exifRotation = getExifRotation(imagePath);

		Matrix matrix = new Matrix();

		// postRotate turns the image clockwise by the EXIF angle. For a 90 or 270 degree tag, the
		// result has width and height swapped.
		matrix.postRotate(exifRotation);

		int width = bm.getWidth();

		int height = bm.getHeight();

		Bitmap rotatedBitmap = null;

		try {

			rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
					true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return rotatedBitmap;

	}

	final void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}

	final void saveBitmaps(Bitmap wallpaperBitmap, Bitmap landscapeBitmap,
			String wallpaperImageName, String landscapeImageName) {
		// The files go into a folder named after the package at the root of external storage, and
		// mkdir creates only that one level. If the folder cannot be made, opening the output
		// streams throws and the catch blocks only print the trace.
		File mainStorage = Environment.getExternalStorageDirectory();
		String baseStoragePath = mainStorage.toString();

		String appPackageName = getPackageName();
		String storageDirPath = baseStoragePath + "/" + appPackageName;
		File storageDir = new File(storageDirPath);

		if (!storageDir.exists()) {
			storageDir.mkdir();
		}

		File wallpaperFile = new File(storageDir.getAbsolutePath(), wallpaperImageName);
		File landscapeFile = new File(storageDir.getAbsolutePath(), landscapeImageName);

		// Both streams are closed however the writes end.
		try (FileOutputStream wallpaperOut = new FileOutputStream(wallpaperFile);
				FileOutputStream landscapeOut = new FileOutputStream(landscapeFile)) {

			// Both images are written as JPEG at quality 100. Existing files with the same names
			// are overwritten, because the streams are opened without append.
			wallpaperBitmap.compress(Bitmap.CompressFormat.JPEG, 100, wallpaperOut);
			landscapeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, landscapeOut);
			wallpaperOut.flush();
			landscapeOut.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the EXIF orientation tag to a clockwise angle. Normal, missing and mirrored
	 * orientations all give 0, as does an unreadable file.
	 */
	private float getExifRotation(String imagePath) {

		float exifRotation = 0.0f;

		try {

			ExifInterface ei = new ExifInterface(imagePath);
			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifRotation = 90.0f;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifRotation = 180.0f;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifRotation = 270.0f;
				break;
			}
		} catch (IOException e) {
			// No readable orientation: leave the image unrotated
		}
		return exifRotation;
	}

	/**
	 * Creates an empty, uniquely named JPEG file in the public Pictures folder and stores its path
	 * in appState, where onActivityResult reads it back for request 45. createTempFile adds random
	 * digits between the timestamp prefix and the .jpg suffix, so two calls in the same second
	 * still get different files.
	 */
	final File createImageFile() throws IOException {

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
				".jpg", /* suffix */
				storageDir /* directory */
		);

		appState.setImagePath(image.getAbsolutePath());

		return image;
	}

	/**
	 * Resolves a Uri to a file path through the MediaStore DATA column. When the resolver returns
	 * no cursor, the Uri's own path is used instead, and a null Uri gives null.
	 */
	public String getRealPathFromUri(Uri imageUri) {

		String res = null;

		if (imageUri == null) {
			res = null;
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(imageUri, proj, null,
					null, null);

			if (cursor == null) {
				res = imageUri.getPath();
			} else {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// Only the DATA value of the first row is used.
				cursor.moveToFirst();

				res = cursor.getString(columnIndex);
				cursor.close();
			}

		}

		return res;
	}

	/**
	 * Left empty, so the back key does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnIntent) {
		super.onActivityResult(requestCode, resultCode, returnIntent);

		// Request 55 carries a Uri in the result intent; request 45 decodes the camera's file at
		// the path kept in appState; request 65 instead reads the bitmap already stored in appState.
		if (requestCode == 55 || requestCode == 45) {
			if (resultCode == RESULT_OK) {
				selectedImagePath = requestCode == 45 ? appState.getImagePath()
						: getRealPathFromUri(returnIntent.getData());

				// The thread pool executor lets this task run alongside other AsyncTasks instead
				// of queueing behind them on the default serial executor.
				new LoadImageTask(this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

		}
		if (requestCode == 65) {
			if (resultCode == Activity.RESULT_OK) {
				wallpaperBitmap = appState.getWallpaperBitmap();
				previewImage.setImageBitmap(wallpaperBitmap);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wallpaperphoto);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The screen size is stored before anything is loaded, because loadBitmap sizes its
		// sampling from screenHeight.
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// The cast throws ClassCastException unless the application object is an AppCstVar.
		appState = ((AppCstVar) getApplicationContext());

		gallery = findViewById(R.id.gallery1);
		gallery.setAdapter(new PhotoGalleryAdapter(this, this));

		gallery.setOnItemClickListener(new PhotoItemClickListener(this));
		previewImage = findViewById(R.id.Image1);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
		loadAdRequest();
		interstitialAd.setAdListener(new PhotoAdListener(this));

		findViewById(R.id.btn_done).setOnClickListener(
				new NextButtonListener(this));
		findViewById(R.id.btn_cancel).setOnClickListener(
				new CloseButtonListener(this));

		findViewById(R.id.add_btn_gal).setOnClickListener(
				new GalleryButtonListener(this));
		findViewById(R.id.add_btn_cam).setOnClickListener(
				new CameraCaptureListener(this));
		adView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdLoadedListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
