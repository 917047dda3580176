package com.code.advancedcontacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The phone's contacts provider (com.android.contacts) as a device holds it: contacts, phones, e-mails. */
public class PhoneContacts extends ContentProvider {
	static final List<String[]> rows = new ArrayList<String[]>(); // name, number, email

	static void add(String name, String number, String email) {
		rows.add(new String[] { name, number, email });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String path = uri.getPath();
		MatrixCursor c;
		if (path.equals("/contacts")) {
			c = new MatrixCursor(new String[] { "_id", "display_name", "photo_uri" });
		} else {
			c = new MatrixCursor(new String[] { "contact_id", "display_name", "data1" });
		}
		for (int i = 0; i < rows.size(); i++) {
			String[] r = rows.get(i);
			if (path.equals("/contacts")) {
				c.addRow(new Object[] { i + 1, r[0], null });
			} else if (path.equals("/data/phones") && r[1] != null) {
				c.addRow(new Object[] { i + 1, r[0], r[1] });
			} else if (path.equals("/data/emails") && r[2] != null) {
				c.addRow(new Object[] { i + 1, r[0], r[2] });
			}
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
