// Stand-in for the S Pen SDK's pen settings panel: a plain view that holds the pen settings.
package com.samsung.android.sdk.pen.settingui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

public class SpenSettingPenLayout extends View {
	private SpenSettingPenInfo info;

	public SpenSettingPenLayout(Context context, String customImagePath, RelativeLayout parent) {
		super(context);
	}

	public void setCanvasView(SpenSurfaceView canvas) {
	}

	public void setInfo(SpenSettingPenInfo info) {
		this.info = info;
	}

	public SpenSettingPenInfo getInfo() {
		return info;
	}

	public void setViewMode(int mode) {
	}

	public void close() {
	}
}
