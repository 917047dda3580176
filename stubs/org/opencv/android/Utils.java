// Stand-in for OpenCV's Android glue: copies a Bitmap's pixels into an RGBA Mat.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {
	public static void bitmapToMat(Bitmap bitmap, Mat mat) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] px = new int[w * h];
		// getPixels accepts any config, while OpenCV's accepts only ARGB_8888 and RGB_565.
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[w * h * 4];
		for (int i = 0; i < px.length; i++) {
			rgba[4 * i] = (byte) (px[i] >> 16);
			rgba[4 * i + 1] = (byte) (px[i] >> 8);
			rgba[4 * i + 2] = (byte) px[i];
			rgba[4 * i + 3] = (byte) (px[i] >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}
}
