package com.code.advancedcontacts.util;

import android.content.Intent;

import com.code.advancedcontacts.control.Controller;

public class UtilShareTxt {
	/**
	 * Chia se van ban qua ung dung khac (email...), gui den email cua lien lac dang xem
	 */
	public static void shareTextUrl(String txt) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		if (Var.contactClick != null && Var.contactClick.getEmail() != null) {
			share.putExtra(Intent.EXTRA_EMAIL, new String[] { Var.contactClick.getEmail() });
		}
		share.putExtra(Intent.EXTRA_TEXT, txt);
		Controller.getActivitySave().startActivity(Intent.createChooser(share, txt));
	}
}
