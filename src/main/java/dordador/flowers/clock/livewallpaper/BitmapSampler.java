/*
 * Decodes a drawable resource or an image file at reduced resolution to limit memory use. Each
 * decode runs twice: a bounds-only pass fills outWidth and outHeight, calculateInSampleSize turns
 * them into a sample factor, and a second pass with that factor builds the bitmap. Any exception
 * or OutOfMemoryError makes the decoders return null.
 */
package dordador.flowers.clock.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

public class BitmapSampler {

	/**
	 * Returns 1 when the image fits within both limits, otherwise the smaller of the rounded
	 * height and width ratios. For a 4000x3000 image and a 1080x1920 request, the height ratio
	 * 1.5625 rounds to 2 and the width ratio 3.7 rounds to 4, giving 2. A ratio under 0.5 rounds
	 * to 0, which BitmapFactory treats as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options mOption,
			int reqWidth, int reqHeight) {
		int inSampleSize = 1;

		final int height = mOption.outHeight;
		final int width = mOption.outWidth;

		if (height > reqHeight || width > reqWidth) {

			inSampleSize = Math.round((float) height / (float) reqHeight);
			int inSampleSize2 = Math.round((float) width / (float) reqWidth);

			// Use the smaller of the two ratios
			if (inSampleSize >= inSampleSize2)
				inSampleSize = inSampleSize2;

		}

		return inSampleSize;
	}

	public static Bitmap decodeSampledResource(Context context, int resId,
			int reqWidth, int reqHeight) {

		Bitmap mBitmap = null;

		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options mOption = new BitmapFactory.Options();
			mOption.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(context.getResources(), resId, mOption);

			// Calculate inSampleSize
			final BitmapFactory.Options mOption2 = new BitmapFactory.Options();
			mOption2.inSampleSize = calculateInSampleSize(mOption, reqWidth,
					reqHeight);
			mBitmap = BitmapFactory.decodeResource(context.getResources(),
					resId, mOption2);
		} catch (Exception | OutOfMemoryError e) {
			// Decoding failures yield a null bitmap
		}

		return mBitmap;
	}

	public static Bitmap decodeSampledFile(File mImageFile, int reqWidth,
			int reqHeight) {

		Bitmap mBitmap = null;
		try {
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options mOption = new BitmapFactory.Options();
			mOption.inJustDecodeBounds = true;
			FileInputStream mFileInputStream = new FileInputStream(mImageFile);
			BitmapFactory.decodeStream(mFileInputStream, null, mOption);
			mFileInputStream.close();

			// Calculate inSampleSize
			final BitmapFactory.Options mOption2 = new BitmapFactory.Options();
			mOption2.inSampleSize = calculateInSampleSize(mOption, reqWidth,
					reqHeight);
			// The file is opened again because the bounds pass has already read through the first
			// stream.
			mFileInputStream = new FileInputStream(mImageFile);
			mBitmap = BitmapFactory.decodeStream(mFileInputStream, null, mOption2);
			mFileInputStream.close();
		} catch (Exception | OutOfMemoryError e) {
			// Decoding failures yield a null bitmap
		}

		return mBitmap;
	}
}
