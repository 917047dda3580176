// Stand-in for the S Pen SDK's eraser settings panel: a plain view that holds the eraser settings.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

public class SpenSettingEraserLayout extends View {
	public interface EventListener {
		void onClearAll();
	}

	private SpenSurfaceView canvas;
	private SpenSettingEraserInfo info;
	private EventListener listener;

	public SpenSettingEraserLayout(Context context, String customImagePath, RelativeLayout parent) {
		super(context);
	}

	public void setCanvasView(SpenSurfaceView canvas) {
		this.canvas = canvas;
	}

	public void setInfo(SpenSettingEraserInfo info) {
		this.info = info;
	}

	public void setEraserListener(EventListener listener) {
		this.listener = listener;
	}

	public void close() {
		canvas = null;
		listener = null;
	}
}
