// Stand-in for the S Pen SDK entry point: this host always supports the pen.
package com.samsung.android.sdk.pen;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spen {
	public void initialize(Context context) throws SsdkUnsupportedException {
	}
}
