package com.code.advancedcontacts.gcmservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.code.advancedcontacts.view.ViewReceiveRemindActivity;

/**
 * Nhan nhac nho tu GCM: "message" la "thoi gian|noi dung", hien o ViewReceiveRemindActivity.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (message == null) {
			return;
		}
		String[] parts = message.split("\\|", 2);
		Bundle bundle = new Bundle();
		bundle.putString("txt", parts.length == 2 ? parts[0] + "\n" + parts[1] : message);
		Intent show = new Intent(context, ViewReceiveRemindActivity.class);
		show.putExtra("txt", bundle);
		show.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(show);
	}
}
