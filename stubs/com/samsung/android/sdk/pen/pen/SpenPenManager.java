// Stand-in for the S Pen SDK's pen list: this host has one pen, a round brush.
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpenPenManager {
	public SpenPenManager(Context context) {
	}

	public List<SpenPenInfo> getPenInfoList() {
		SpenPenInfo brush = new SpenPenInfo();
		brush.name = "Brush";
		brush.className = "Brush";
		List<SpenPenInfo> list = new ArrayList<SpenPenInfo>();
		list.add(brush);
		return list;
	}
}
