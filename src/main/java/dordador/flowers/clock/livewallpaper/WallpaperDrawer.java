/*
 * Keeps twenty petals in parallel x, y and step arrays, sharing each index. draw advances and
 * paints them every frame, reading effectType from the shared MyWallpaper, and setSize reseeds
 * positions only when the area changes.
 */
package dordador.flowers.clock.livewallpaper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * The effect layer: petals that fall over the area set by setSize (the canvas until then), each
 * by its own step, and re-enter at the top. wallpaper.effectType picks their colour.
 */
class WallpaperDrawer {
	// Pink, white and yellow petals, in the order of the effect-type setting's values.
	static final int[] COLORS = { Color.rgb(255, 105, 180), Color.WHITE, Color.rgb(255, 215, 0) };

	final MyWallpaper wallpaper;
	final float[] x = new float[20], y = new float[20], step = new float[20];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Random random = new Random();
	private final int radius;
	int width, height;

	WallpaperDrawer(int threshold, int maxDistance, MyWallpaper wallpaper) {
		this.wallpaper = wallpaper;
		// The threshold also serves as each petal's radius.
		radius = threshold;
		for (int i = 0; i < step.length; i++) {
			// Steps fall in threshold..maxDistance inclusive: with 3 and 6, nextInt(4) gives 0..3,
			// so steps of 3 to 6. maxDistance below threshold makes nextInt throw.
			step[i] = threshold + random.nextInt(maxDistance - threshold + 1);
		}
	}

	void setSize(int width, int height) {
		// A new area scatters the petals over it again.
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;
			for (int i = 0; i < x.length; i++) {
				// nextInt throws for a zero bound, so a zero width or height cannot be scattered.
				x[i] = random.nextInt(width);
				y[i] = random.nextInt(height);
			}
		}
	}

	void draw(Canvas c) {
		// A width of 0 means setSize has not run yet, so the canvas size is taken.
		if (width == 0) {
			setSize(c.getWidth(), c.getHeight());
		}
		// The modulo folds larger types back into the three colours, e.g. 4 gives index 1, white.
		paint.setColor(COLORS[wallpaper.effectType % COLORS.length]);
		for (int i = 0; i < x.length; i++) {
			y[i] += step[i];
			// Only petals past the bottom wrap; y becomes 0 and x is redrawn, so the wrapped petal
			// is painted at the top in the same frame.
			if (y[i] > height) {
				y[i] = 0;
				x[i] = random.nextInt(width);
			}
			c.drawCircle(x[i], y[i], radius, paint);
		}
	}
}
