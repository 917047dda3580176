package com.code.samsung;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SDKUtils {
	/** Tells the user the S Pen SDK cannot run here and closes the activity; true means handled. */
	public static boolean processUnsupportedException(Activity activity, SsdkUnsupportedException e) {
		Log.e("SDKUtils", "S Pen is not supported on this device", e);
		Toast.makeText(activity, "This device does not support S Pen.", Toast.LENGTH_LONG).show();
		activity.finish();
		return true;
	}
}
