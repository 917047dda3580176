/*
 * Builds the phone's contact list from the Android contacts provider in two forms. getAllContact
 * returns Contact objects with a name, an avatar URI, the first normalized phone number and the
 * first email, sorted by name. loadContacts returns "Name [Number]" strings, one per phone row,
 * which Utils.getNumberFromList can parse back. Both read through the content resolver of
 * Controller.getActivitySave(), so that activity must be set before either is called.
 * getAllContact joins three queries in memory, through a map keyed by contact id rather than a SQL
 * join.
 */
package com.code.advancedcontacts.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class UtilContacts {

	// This is the Android Contacts database "version"
	//  It's the path to the data that we want to reference. We
	//  start with CONTENT_URI and append more info as we desire
	private static final Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;

	// This is the Android Contact database "version" for phone numbers
	private static final Uri PHONE_CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

	private static final Uri EMAIL_CONTENT_URI = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
	// This string represents the columns in the database that we care about
	private static final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
	private static final String DISPLAY_NAME = ContactsContract.Contacts.DISPLAY_NAME;
	private static final String EMAILDISPLAY = "data4";
	private static final String _ID = ContactsContract.Contacts._ID;

	// This is how we connect the data in PHONE_CONTENT_URI with the data in
	//  CONTENT_URI
	private static final String PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
	private static final String EMAIL = ContactsContract.CommonDataKinds.Email.DATA;
	private static final String EMAIL_CONTACT_ID = ContactsContract.CommonDataKinds.Email.CONTACT_ID;
	private static final String[] PROJECTION = { ContactsContract.CommonDataKinds.Phone.CONTACT_ID, DISPLAY_NAME, NUMBER };

	/**
	 * The query order matters. Contacts come first to seed the map, then phones, then emails,
	 * because the later passes only fill entries that already exist. Filtering, sorting and
	 * de-duplication follow.
	 */
	public static ArrayList<Contact> getAllContact() {

		// Keyed by the contact _ID as a string, which matches the CONTACT_ID column read from the
		// phone and email tables.
		Map<String, Contact> contacts = new HashMap<String, Contact>();

		ContentResolver contentResolver = Controller.getActivitySave().getContentResolver();

		// Get all contacts, they don't necessarily have numbers listed. We
		//  actually don't care too much about manipulating the first query
		Cursor contactsCursor = contentResolver.query(CONTENT_URI, // URI
				null, // projection
				null, // selection
				null, // selection params
				null);// sort order)

		if (contactsCursor.getCount() > 0) {
			while (contactsCursor.moveToNext()) {

				String display_name = contactsCursor.getString(contactsCursor.getColumnIndex(DISPLAY_NAME));
				Contact con = new Contact();
				con.setName(display_name);
				// PHOTO_URI is read from the Contacts row, so a contact with no photo gets a null
				// avatar.
				con.setAvatar(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_URI)));
				// keyed by the contact's id: two contacts may share a name
				contacts.put(contactsCursor.getString(contactsCursor.getColumnIndex(_ID)), con);
			}
		}

		contactsCursor.close();

		Controller.log("-----------------------------------------------------------------------------");

		// Contacts keep only their first phone number
		Cursor phoneCursor = contentResolver.query(PHONE_CONTENT_URI, null, null, null, null);
		while (phoneCursor.moveToNext()) {
			String cid = phoneCursor.getString(phoneCursor.getColumnIndex(PHONE_CONTACT_ID));
			String number = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
			// Only the first non-blank number for a contact is kept, after
			// Utils.getNumberInputFirst strips it to digits; for example "+84 90 123" becomes
			// "090123".
			if (number != null && number.trim().length() > 0 && contacts.containsKey(cid) && contacts.get(cid).getPhone() == null) {
				contacts.get(cid).setPhone(Utils.getNumberInputFirst(number));
			} else if (contacts.containsKey(cid) && contacts.get(cid).getPhone() == null) {
				contacts.remove(cid);
			}
		}
		phoneCursor.close();

		// Any failure in the email pass is swallowed. Contacts then keep a null email, and the
		// phone-based result is still returned.
		try {
			Cursor emailCursor = contentResolver.query(EMAIL_CONTENT_URI, null, null, null, null);
			while (emailCursor.moveToNext()) {
				String cid = emailCursor.getString(emailCursor.getColumnIndex(EMAIL_CONTACT_ID));
				String email = emailCursor.getString(emailCursor.getColumnIndex(EMAIL));
				// and their first email
				if (contacts.containsKey(cid) && contacts.get(cid).getEmail() == null) {
					contacts.get(cid).setEmail(email);
				}
			}
			emailCursor.close();
		} catch (Exception e) {

		}

		ArrayList<Contact> lis = new ArrayList<Contact>();
		for (Map.Entry<String, Contact> entry : contacts.entrySet()) {
			Contact co = entry.getValue();
			// Normalization can leave an empty string when a number has no digits, so this filter
			// drops those entries too.
			if (co.getPhone() != null && co.getPhone().trim().length() > 0) {
				lis.add(co);
			}
		}
		
		// Sorts by display name, which also puts entries with equal names next to each other for
		// the duplicate pass below.
		Collections.sort(lis, new Comparator<Contact>() {
			@Override
			public int compare(Contact lhs, Contact rhs) {

				return lhs.getName().compareTo(rhs.getName());
			}
			
		});
		
		// Drop neighbouring contacts that have the same phone number
		for (int i = 1; i < lis.size(); i++) {
			// Only adjacent entries are compared, so a repeated number survives when other names
			// sort between the two copies. For example, [An 0901, An 0901, Binh 0902] becomes [An
			// 0901, Binh 0902]. After a removal, i is stepped back so the entry that moved into
			// slot i is compared again.
			if (lis.get(i).getPhone().equals(lis.get(i - 1).getPhone())) {
				lis.remove(i);
				i--;
			}
		}

		return lis;
	}

	/**
	 * Reads only the phone table with PROJECTION, so a contact with several numbers yields one
	 * string per number, unsorted and not de-duplicated. A null cursor gives an empty list.
	 */
	public static ArrayList<String> loadContacts() {

		ArrayList<String> listContact = new ArrayList<String>();
		// Get the ContentResolver
		ContentResolver cr = Controller.getActivitySave().getContentResolver();

		// Get the Cursor of all the phone numbers
		Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);

		// Check whether the query returned a cursor
		if (cursor != null) {
			try {
				// Iterate through the cursor
				final int nameIdx = cursor.getColumnIndex(DISPLAY_NAME);
				final int phoneNumberIdx = cursor.getColumnIndex(NUMBER);
				while (cursor.moveToNext()) {
					// Get the contacts's display name
					String name = cursor.getString(nameIdx);
					// Get the phone number
					String number = cursor.getString(phoneNumberIdx);
					// This "Name [Number]" format is what Utils.getNumberFromList parses; it takes
					// the text between the first '[' and the first ']'.
					listContact.add(name + " [" + number + "]");
				} // End While
			} finally {
				// The finally block closes the cursor even if reading a row throws.
				cursor.close();
			} // End finally
		} // End if

		return listContact;

	}

}
