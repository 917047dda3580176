package com.code.advancedcontacts.util;

import android.os.StrictMode;

public class UtilThreadPolicy {
	/**
	 * Cho phep goi mang tren luong giao dien
	 */
	public static void ThreadPolicy() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
