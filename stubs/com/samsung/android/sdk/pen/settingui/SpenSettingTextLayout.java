// Stand-in for the S Pen SDK's text settings panel: a plain view that holds the text settings.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import java.util.HashMap;

public class SpenSettingTextLayout extends View {
	private SpenSurfaceView canvas;
	private SpenSettingTextInfo info;

	public SpenSettingTextLayout(Context context, String customImagePath, HashMap fonts, RelativeLayout parent) {
		super(context);
	}

	public void setCanvasView(SpenSurfaceView canvas) {
		this.canvas = canvas;
	}

	public void setInfo(SpenSettingTextInfo info) {
		this.info = info;
	}

	public void close() {
		canvas = null;
	}
}
