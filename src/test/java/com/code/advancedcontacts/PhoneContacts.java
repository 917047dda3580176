/*
 * A test double for the phone's contacts provider. `add` and `addNumber` fill one static row list,
 * and `query` serves those rows as cursors for three paths. The `/contacts` path gives one row per
 * contact. The phone and e-mail paths give one row per row that holds that value.
 */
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
	/**
	 * Static, so every instance and every test share the same rows. The id is kept as a string
	 * because `query` compares it with a string.
	 */
	static final List<String[]> rows = new ArrayList<String[]>(); // name, number, email, contact id

	/**
	 * The id is the 1-based position the row takes, so the third `add` gets "3".
	 */
	static void add(String name, String number, String email) {
		rows.add(new String[] { name, number, email, "" + (rows.size() + 1) });
	}

	/** One more number of the contact added last. */
	static void addNumber(String number) {
		// With no rows, `get(-1)` throws IndexOutOfBoundsException, so an `add` must come first.
		String[] last = rows.get(rows.size() - 1);
		// This row reuses the last row's id, which no longer equals its own position, so `query`
		// lists it as a phone but not again as a contact.
		rows.add(new String[] { last[0], number, null, last[3] });
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String path = uri.getPath();
		MatrixCursor c;
		// Every path other than `/contacts` gets the data columns, so an unknown path returns an
		// empty cursor with those columns.
		if (path.equals("/contacts")) {
			c = new MatrixCursor(new String[] { "_id", "display_name", "photo_uri" });
		} else {
			c = new MatrixCursor(new String[] { "contact_id", "display_name", "data1" });
		}
		for (int i = 0; i < rows.size(); i++) {
			String[] r = rows.get(i);
			// For example, `add`, `addNumber`, `add` gives ids 1, 1, 3 at positions 1, 2, 3, so
			// `/contacts` lists only the first and third rows.
			if (path.equals("/contacts") && r[3].equals("" + (i + 1))) {
				c.addRow(new Object[] { r[3], r[0], null });
			} else if (path.equals("/data/phones") && r[1] != null) {
				c.addRow(new Object[] { r[3], r[0], r[1] });
			} else if (path.equals("/data/emails") && r[2] != null) {
				c.addRow(new Object[] { r[3], r[0], r[2] });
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
