// Stand-in for OpenCV Manager: loads the natives of the served org.openpnp:opencv jar and
// calls back SUCCESS on the main thread.
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class OpenCVLoader {
	/**
	 * The version is ignored and SUCCESS always reported, with no OpenCV Manager contacted.
	 */
	public static void initAsync(String version, Context context, final LoaderCallbackInterface callback) {
		nu.pattern.OpenCV.loadLocally();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
			}
		});
	}
}
