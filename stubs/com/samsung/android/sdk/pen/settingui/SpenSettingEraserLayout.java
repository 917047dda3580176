// Stand-in for the S Pen SDK's eraser settings panel: a plain view with no panel to show.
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

	public SpenSettingEraserLayout(Context context, String customImagePath, RelativeLayout parent) {
		super(context);
	}

	public void setCanvasView(SpenSurfaceView canvas) {
	}

	public void setInfo(SpenSettingEraserInfo info) {
	}

	public void setEraserListener(EventListener listener) {
	}

	public void close() {
	}
}
