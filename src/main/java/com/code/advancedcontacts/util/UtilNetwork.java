package com.code.advancedcontacts.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.code.advancedcontacts.control.Controller;

public class UtilNetwork {
	/**
	 * Kiem tra ket noi du lieu cua man hinh dang luu
	 */
	public static boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) Controller.getActivitySave()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
