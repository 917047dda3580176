// Stand-in for the S Pen SDK's pen settings: pen name, colour (ARGB) and stroke width in pixels.
package com.samsung.android.sdk.pen;

public class SpenSettingPenInfo {
	public String name;
	public int color = 0xFF000000;
	public float size = 10;
}
