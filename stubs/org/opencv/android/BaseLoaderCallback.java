// Stand-in for OpenCV Manager's base callback: any status but SUCCESS ends the activity.
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
	private Context context;

	public BaseLoaderCallback(Context context) {
		this.context = context;
	}

	public void onManagerConnected(int status) {
		// Any failure just logs and finishes, where OpenCV's class shows dialogs first.
		if (status != SUCCESS) {
			Log.e("OpenCVLoader", "OpenCV not loaded, status " + status);
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	}
}
