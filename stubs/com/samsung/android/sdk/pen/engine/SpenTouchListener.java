// Stand-in for the S Pen SDK's listener that sees every touch on the canvas.
package com.samsung.android.sdk.pen.engine;

import android.view.MotionEvent;
import android.view.View;

public interface SpenTouchListener {
	boolean onTouch(View view, MotionEvent event);
}
