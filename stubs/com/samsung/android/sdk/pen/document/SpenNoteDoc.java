// Stand-in for the S Pen SDK's note document: a list of pages of one size, kept in memory.
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

public class SpenNoteDoc {
	private int width, height;
	private ArrayList<SpenPageDoc> pages = new ArrayList<SpenPageDoc>();

	public SpenNoteDoc(Context context, int width, int height) throws IOException {
		this.width = width;
		this.height = height;
	}

	public SpenPageDoc appendPage() {
		SpenPageDoc page = new SpenPageDoc(width, height);
		pages.add(page);
		return page;
	}

	public void close() {
		pages.clear();
	}

	public void discard() {
		pages.clear();
	}
}
