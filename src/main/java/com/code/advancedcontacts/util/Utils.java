/*
 * Small helpers used across the app. Two phone-number normalizers keep only digits and rewrite a
 * leading "84" or "0084" to "0"; the rest are device id lookup and clipboard copy through system
 * services of Controller.getActivitySave().
 */
package com.code.advancedcontacts.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.code.advancedcontacts.control.Controller;

@SuppressLint("NewApi")
public class Utils {

	public static String getRatingTotalHealth(String[] strSplit) {
		String temp = "-> Sức khỏe tốt!";
		return temp;
	}

	/**
	 * Expects the "Name [Number]" form built by UtilContacts.loadContacts, and substring throws if
	 * there is no ']'. For example, "An [+84 90-123]" gives the digits "8490123" and then
	 * "090123".
	 */
	public static String getNumberFromList(String txt) {
		// Get number from phone: Name [Number]
		StringBuilder s = new StringBuilder(txt.substring(txt.indexOf('[') + 1, txt.indexOf(']')));
		StringBuilder s1;
		for (int i = 0; i < s.length(); i++) {
			// Subtracting 48, the code of '0', keeps only '0' to '9'. Any other character is
			// deleted, and i is stepped back so the character that shifted into slot i is checked
			// next.
			if (s.charAt(i) - 48 >= 0 && s.charAt(i) - 48 < 10) {
				s1 = new StringBuilder(s.charAt(i) + "");
				s.replace(i, i + 1, s1.toString());
			} else {
				s.deleteCharAt(i);
				i--;
			}
		}
		// The "84" test runs first, and "0084" starts with "00", so the two tests never both
		// match.
		if (s.length() >= 2 && s.substring(0, 2).equals("84")) {
			s.replace(0, 2, "0");
		} else if (s.length() >= 4 && s.substring(0, 4).equals("0084")) {
			s.replace(0, 4, "0");
		}
		return s.toString();
	}

	public static String getNumberInputFirst(String txt) {
		// Keep only the digits of the number
		StringBuilder s = new StringBuilder(txt);
		StringBuilder s1;
		String s2;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) - 48 >= 0 && s.charAt(i) - 48 < 10) {
				s1 = new StringBuilder(s.charAt(i) + "");
				s.replace(i, i + 1, s1.toString());
			} else {
				s.deleteCharAt(i);
				i--;
			}
		}
		// Numbers shorter than five digits are returned without the prefix rewrite, which also
		// keeps the substring calls below within range.
		if (s.length() < 5) {
			s2 = s.toString();
		} else {
			if (s.substring(0, 2).equals("84")) {
				s.replace(0, 2, "0");
			} else if (s.substring(0, 4).equals("0084")) {
				s.replace(0, 4, "0");
			}
			s2 = s.toString();
		}
		return s2;
	}

	public static String acc = "YOUR_ACCOUNT";
	public static String pass = "YOUR_PASSWORD";

	public static String getPhoneIMEI() {
		TelephonyManager mngr = (TelephonyManager) Controller.getActivitySave().getSystemService(Context.TELEPHONY_SERVICE);

		return mngr.getDeviceId();
	}

	@SuppressLint("NewApi")
	public static void SaveToClipBoard(String txt) {
		ClipboardManager clipboard = (ClipboardManager) Controller.getActivitySave().getSystemService(
				Context.CLIPBOARD_SERVICE);
		// "Copied" is the clip's label; txt is what goes onto the clipboard as plain text.
		ClipData clip = ClipData.newPlainText("Copied", txt);
		clipboard.setPrimaryClip(clip);
	}
}
