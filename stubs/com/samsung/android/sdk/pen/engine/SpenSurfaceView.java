// Stand-in for the S Pen SDK's canvas view: records strokes in the page doc and captures them
// to a Bitmap with setPixels (Robolectric's default graphics mode draws no Canvas paths).
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenSurfaceView extends View {
	public static final int TOOL_FINGER = 1;
	public static final int TOOL_SPEN = 2;
	public static final int ACTION_STROKE = 2;

	// action per tool; the pen draws strokes from the start, the finger does nothing until set
	private int[] actions = { 0, 0, ACTION_STROKE };
	private SpenPageDoc pageDoc;
	private SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
	private SpenTouchListener touchListener;
	private SpenObjectBase stroke;

	public SpenSurfaceView(Context context) {
		super(context);
	}

	// No tool tip is drawn.
	public void setToolTipEnabled(boolean enabled) {
	}

	public void setPageDoc(SpenPageDoc pageDoc, boolean update) {
		this.pageDoc = pageDoc;
		if (update) {
			update();
		}
	}

	public void setTouchListener(SpenTouchListener listener) {
		touchListener = listener;
	}

	public void setToolTypeAction(int toolType, int action) {
		actions[toolType] = action;
	}

	public int getToolTypeAction(int toolType) {
		return actions[toolType];
	}

	public void setPenSettingInfo(SpenSettingPenInfo info) {
		penInfo = info;
	}

	// There is no text tool and no eraser tool here.
	public void setTextSettingInfo(SpenSettingTextInfo info) {
	}

	public void setEraserSettingInfo(SpenSettingEraserInfo info) {
	}

	/** The canvas is the page: its size, 0 before a page is set. */
	public int getCanvasWidth() {
		return pageDoc == null ? 0 : pageDoc.getWidth();
	}

	public int getCanvasHeight() {
		return pageDoc == null ? 0 : pageDoc.getHeight();
	}

	// There are no controls (selection, text box) to close.
	public void closeControl() {
	}

	public void close() {
		pageDoc = null;
		touchListener = null;
	}

	public void update() {
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int tool = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS ? TOOL_SPEN : TOOL_FINGER;
		if (pageDoc != null && actions[tool] == ACTION_STROKE) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				stroke = new SpenObjectBase(penInfo.size, penInfo.color);
				pageDoc.appendObject(stroke);
			}
			if (stroke != null) {
				for (int i = 0; i < event.getHistorySize(); i++) {
					stroke.addPoint(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				stroke.addPoint(event.getX(), event.getY());
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				stroke = null;
			}
		}
		if (touchListener != null) {
			touchListener.onTouch(this, event);
		}
		return true;
	}

	/** The page background and its strokes at the pen's size, in a Bitmap of the canvas size. */
	public Bitmap captureCurrentView(boolean includeBlank) {
		int w = getCanvasWidth(), h = getCanvasHeight();
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, pageDoc.getBackgroundColor());
		for (SpenObjectBase object : pageDoc.getObjectList()) {
			object.draw(px, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(px, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
