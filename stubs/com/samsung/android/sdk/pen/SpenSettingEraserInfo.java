// Stand-in for the S Pen SDK's eraser settings.
package com.samsung.android.sdk.pen;

public class SpenSettingEraserInfo {
	public float size;
}
