package unnamed;

import android.graphics.Color;

public abstract class ColorConversions {
	/*
	 * Converts a color made up of CIE XYZ colorspace values to the
	 * Android integer color format.
	 */
	public static int xyzToRgbInt(double x, double y, double z) {
		// Standard sRGB (D65) matrix. The inputs are on a 0-100 scale, so dividing by 100 gives
		// linear RGB in 0-1. Out-of-gamut inputs can give values below 0 or above 1.
		double var_R = (-0.4986 * z + (-1.5372 * y + 3.2406 * x)) / 100.0; // r
		double var_G = (0.0415 * z + (1.8758 * y + -0.9689 * x)) / 100.0; // g
		double var_B = (1.057 * z + (-0.204 * y + 0.0557 * x)) / 100.0; // b

		// sRGB gamma encoding. Below 0.0031308 the curve is linear: 0.0031308 * 12.92 ≈ 0.04045,
		// which is the threshold used when decoding.
		var_R = var_R > 0.0031308 ? (1.055 * Math.pow(var_R, 1 / 2.4D)) - 0.055 : 12.92 * var_R;
		var_G = var_G > 0.0031308 ? (1.055 * Math.pow(var_G, 1 / 2.4D)) - 0.055 : 12.92 * var_G;
		var_B = var_B > 0.0031308 ? (1.055 * Math.pow(var_B, 1 / 2.4D)) - 0.055 : 12.92 * var_B;

		// Rounding can leave the 0-255 range for out-of-gamut colors. For example, 1.02 * 255
		// rounds to 260 and is clamped to 255.
		int r = (int) Math.round((var_R * 255.D));
		if (r < 0) {
			r = 0;
		} else {
			r = Math.min(r, 255);
		}

		int g = (int) Math.round((var_G * 255.D));
		if (g < 0) {
			g = 0;
		} else {
			g = Math.min(g, 255);
		}

		int b = (int) Math.round((var_B * 255.D));
		if (b < 0) {
			b = 0;
		} else {
			b = Math.min(b, 255);
		}

		return Color.rgb(r, g, b);
	}

	/**
	 * Each thread gets its own double[3] scratch buffer, so concurrent callers never share the XYZ
	 * values.
	 */
	public static final ThreadLocal threadLocalXyz = new ThreadLocal();

	/*
	 * Helper method to get the luminance as a 0-1 value of RGB colors
	 */
	public static double colorToLuminance(int color) {
		// The XYZ values are kept in a per-thread buffer; only Y is returned.
		ThreadLocal localXyz = threadLocalXyz;
		double[] xyz = (double[]) localXyz.get();
		// The first call on each thread allocates the buffer; later calls reuse it.
		if (xyz == null) {
			xyz = new double[3];
			localXyz.set(xyz);
		}

		// Red values are from 0 to 0xFF (255)
		int r = Color.red(color);

		// Green values are from 0 to 0xFF (255)
		int g = Color.green(color);

		// Blue values are from 0 to 0xFF (255)
		int b = Color.blue(color);

		// CIE XYZ
		if (xyz.length != 3) {
			throw new IllegalArgumentException("outXyz must have a length of 3.");
		}

		double var_R = (r / 255.D); // R from 0 to 1
		double var_G = (g / 255.D); // G from 0 to 1
		double var_B = (b / 255.D); // B from 0 to 1

		// Inverse sRGB gamma. For example, 128/255 ≈ 0.502 becomes ((0.502 + 0.055) / 1.055)^2.4 ≈
		// 0.216, so mid-gray has a luminance of about 0.216.
		if (var_R < 0.040450D) {
			var_R = var_R / 12.92D;
		} else {
			var_R = Math.pow(((var_R + 0.055D) / 1.055D), 2.4D);
		}
		if (var_G < 0.040450D) {
			var_G = var_G / 12.92D;
		} else {
			var_G = Math.pow(((var_G + 0.055D) / 1.055D), 2.4D);
		}
		if (var_B < 0.040450D) {
			var_B = var_B / 12.92D;
		} else {
			var_B = Math.pow(((var_B + 0.055D) / 1.055D), 2.4D);
		}

		// X and Z are written to the buffer, but only Y is returned.
		xyz[0] = (0.1805 * var_B + (0.3576 * var_G + 0.4124 * var_R)) * 100.0;
		xyz[1] = (0.0722 * var_B + (0.7152 * var_G + 0.2126 * var_R)) * 100.0; // Y, the luminance
		xyz[2] = (var_B * 0.9505 + (var_G * 0.1192 + var_R * 0.0193)) * 100.0;

		// The Y weights sum to 1.0, so white returns 1.0 and black returns 0.0.
		return xyz[1] / 100.D; // Return out luminance value
	}

	/**
	 * Takes a foreground RGBA color and a background RGBA color, then puts the foreground atop the background.
	 *
	 * @param first  The foreground color
	 * @param second The background color
	 * @return The result of the two added together, placed atop the background
	 */
	public static int compositeColors(int first, int second) {
		// Background alpha value
		int secondAlpha = Color.alpha(second);
		// Foreground alpha value
		int firstAlpha = Color.alpha(first);
		// Combined alpha. An opaque layer gives 255. Two layers of alpha 128 give 255 -
		// 127*127/255 = 255 - 63 = 192, using integer division.
		int alpha = 255 - (255 - firstAlpha) * (255 - secondAlpha) / 255;

		int red = compositeComponent(Color.red(first), firstAlpha, Color.red(second), secondAlpha, alpha);
		int green = compositeComponent(Color.green(first), firstAlpha, Color.green(second), secondAlpha, alpha);
		int blue = compositeComponent(Color.blue(first), firstAlpha, Color.blue(second), secondAlpha, alpha);
		return Color.argb(alpha, red, green, blue);
	}

	// This accepts and returns values that are properly ranged, but *NOT* shifted.
	// (So 0-255, not 0-1.)
	public static int compositeComponent(int firstColor, int firstAlpha, int secondColor, int secondAlpha, int fullAlpha) {
		// A fully transparent result has no meaningful color, and returning early also avoids
		// dividing by zero.
		if (0 == fullAlpha) { return 0; }
		return ((255 - firstAlpha) * secondColor * secondAlpha + firstColor * 255 * firstAlpha) / (fullAlpha * 255);
	}
}
