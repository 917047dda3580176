// Stand-in for the S Pen SDK's page: background colour and the objects (strokes) drawn on it.
package com.samsung.android.sdk.pen.document;

import java.util.ArrayList;

public class SpenPageDoc {
	private int width, height, background;
	private ArrayList<SpenObjectBase> objects = new ArrayList<SpenObjectBase>();

	SpenPageDoc(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBackgroundColor(int color) {
		background = color;
	}

	public int getBackgroundColor() {
		return background;
	}

	// No undo history is kept.
	public void clearHistory() {
	}

	public void appendObject(SpenObjectBase object) {
		objects.add(object);
	}

	public void removeAllObject() {
		objects.clear();
	}

	public ArrayList<SpenObjectBase> getObjectList() {
		return new ArrayList<SpenObjectBase>(objects);
	}
}
