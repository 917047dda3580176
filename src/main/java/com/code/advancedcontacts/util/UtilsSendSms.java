/*
 * Sends a text message in one of three ways: directly through the platform SmsManager, or by
 * handing the number and body to a messaging app through an Intent. All three read resources or
 * start activities through Controller.getActivitySave(), so some activity must have been
 * registered there first.
 */
package com.code.advancedcontacts.util;

import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;

public class UtilsSendSms {
	public static void sendSmsByManager(String phone, String txt) {
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// Null sent and delivery intents mean no delivery report comes back, so the success
			// toast below only means this call threw nothing.
			smsManager.sendTextMessage(phone, null, txt, null, null);
			Controller.toast(Controller.getActivitySave().getResources()
					.getString(R.string.tinNhanGuiThanhCong));			
		} catch (Exception ex) {
			Controller.toast(Controller.getActivitySave().getResources()
					.getString(R.string.tinNhanGuiKhongThanhCong));
			ex.printStackTrace();
		}
	}

	public static void sendSmsBySIntent(String phone, String txt) {
		// The "smsto:" scheme with ACTION_SENDTO opens a messaging app addressed to the number,
		// with the text prefilled from the "sms_body" extra.
		Uri uri = Uri.parse("smsto:" + phone);
		Intent smsSIntent = new Intent(Intent.ACTION_SENDTO, uri);
		smsSIntent.putExtra("sms_body", txt);
		try {
			Controller.getActivitySave().startActivity(smsSIntent);			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void sendSmsByVIntent(String phone, String txt) {
		Intent smsVIntent = new Intent(Intent.ACTION_VIEW);
		smsVIntent.setType("vnd.android-dir/mms-sms");
		smsVIntent.putExtra("address", phone);
		smsVIntent.putExtra("sms_body", txt);
		try {
			Controller.getActivitySave().startActivity(smsVIntent);
			// This toast shows as soon as the messaging app starts, before the user has sent
			// anything.
			Controller.toast(Controller.getActivitySave().getResources()
					.getString(R.string.tinNhanGuiThanhCong));
		} catch (Exception ex) {
			Controller.toast(Controller.getActivitySave().getResources()
					.getString(R.string.tinNhanGuiKhongThanhCong));
			ex.printStackTrace();
		}
	}
}
