// Stand-in for the S Pen SDK's description of an installed pen.
package com.samsung.android.sdk.pen.pen;

public class SpenPenInfo {
	public String name;
	public String className;
}
