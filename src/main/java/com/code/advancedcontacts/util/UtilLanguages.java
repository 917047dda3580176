/*
 * Switches the app's language at runtime. It builds a Locale from a language code such as "en" or
 * "vi", makes it the JVM default, pushes it into the resources of the saved activity's base
 * context, and then toasts the code.
 */
package com.code.advancedcontacts.util;

import android.content.res.Configuration;

import com.code.advancedcontacts.control.Controller;

import java.util.Locale;

public class UtilLanguages {
	/**
	 * Doi ngon ngu theo tiep dau ngu cap vao
	 * <ul>
	 * <li>en</li>
	 * <li>vi</li> . . .
	 * </ul>
	 * 
	 * @param languages
	 *            : tieng quoc gia can doi
	 */
	public static void changeLanguages(String languages) {
		Locale locale = new Locale(languages);
		// Setting the default also changes locale-sensitive formatting elsewhere in the process.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		Controller.getActivitySave().getBaseContext().getResources().updateConfiguration(config, Controller.getActivitySave().getBaseContext().getResources().getDisplayMetrics());
		Controller.toast("Locale in " + languages + "!");
	}
}
