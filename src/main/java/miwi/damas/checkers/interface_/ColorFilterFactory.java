/*
 * Builds a color filter that adds to each RGB channel of the drawn image the matching channel of
 * the given color minus 62.
 */
package miwi.damas.checkers.interface_;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

class ColorFilterFactory {
	public static ColorMatrixColorFilter createColorFilter(int color) {
		// For 0x804020, red is 0x800000 / 0xFFFF = 128, so its offset is 128 - 62 = 66, and blue
		// is 0x20 = 32, giving 32 - 62 = -30.
		int red = (color & 0x00FF0000) / 0xFFFF;
		red -= 62;
		int green = (color & 0x0000FF00) / 0x00FF;
		green -= 62;
		int blue = color & 0x000000FF;
		blue -= 62;
		float[] tint = {
				1, 0, 0, 0, (red), // red tint
				0, 1, 0, 0, (green), // green tint
				0, 0, 1, 0, (blue), // blue tint
				0, 0, 0, 1, 0};
		ColorMatrix tintMatrix = new ColorMatrix();
		tintMatrix.setSaturation(0);
		tintMatrix.set(tint);
		return new ColorMatrixColorFilter(tintMatrix);
	}
}
