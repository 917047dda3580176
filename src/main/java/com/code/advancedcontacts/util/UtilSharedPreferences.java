/*
 * Saves and loads user settings in the app's default SharedPreferences. The preferences are
 * fetched afresh from Controller.getActivitySave() on every call and kept in the static pref
 * field. saveConfig writes only contactMe and regIdGCM. loadConfig copies those two plus the tab
 * and dialog settings into static fields of Var, so Var holds the live values between calls.
 */
package com.code.advancedcontacts.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.code.advancedcontacts.control.Controller;

public class UtilSharedPreferences {

	private static SharedPreferences	pref	= null;

	/**
	 * Save config
	 */
	public static void saveConfig() {
		pref = PreferenceManager.getDefaultSharedPreferences(Controller.getActivitySave());
		SharedPreferences.Editor editor = pref.edit();
		
		editor.putString("contactMe", Var.contactMe);		
		editor.putString("regIdGCM", Var.regIdGCM);

		// commit writes synchronously before returning, and its boolean result is ignored.
		editor.commit();
	}

	/**
	 * Load config
	 */
	public static void loadConfig() {
		pref = PreferenceManager.getDefaultSharedPreferences(Controller.getActivitySave());

		Var.contactMe = pref.getString("contactMe", "");
		// The tab setting is stored as a string, so it is parsed here. The default "1" gives 1,
		// and a non-numeric stored value throws NumberFormatException.
		Var.tabShowDefault = Integer.parseInt(pref.getString("tabSelect", "1"));
		Var.regIdGCM = pref.getString("regIdGCM", "");
		Var.isAutoNumberDialog = pref.getBoolean("autoOffDialogNumber", false);
		Var.isAutoStringDialog = pref.getBoolean("autoOffDialogString", false);
	}

	public static String loadVar(String string, String value) {
		pref = PreferenceManager.getDefaultSharedPreferences(Controller.getActivitySave());
		return pref.getString(string, value);
	}

	public static boolean isAutoNumberDialog() {
		pref = PreferenceManager.getDefaultSharedPreferences(Controller.getActivitySave());
		return pref.getBoolean("autoOffDialogNumber", false);
	}

	public static boolean isAutoStringDialog() {
		pref = PreferenceManager.getDefaultSharedPreferences(Controller.getActivitySave());
		return pref.getBoolean("autoOffDialogString", false);
	}

}
