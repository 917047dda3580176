// Stand-in for the S Pen SDK's text settings panel: a plain view with no panel to show.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import java.util.HashMap;

public class SpenSettingTextLayout extends View {
	public SpenSettingTextLayout(Context context, String customImagePath, HashMap fonts, RelativeLayout parent) {
		super(context);
	}

	public void setCanvasView(SpenSurfaceView canvas) {
	}

	public void setInfo(SpenSettingTextInfo info) {
	}

	public void close() {
	}
}
