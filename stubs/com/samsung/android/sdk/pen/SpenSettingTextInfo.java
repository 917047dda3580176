// Stand-in for the S Pen SDK's text settings.
package com.samsung.android.sdk.pen;

public class SpenSettingTextInfo {
	public float size;
}
