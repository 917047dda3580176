/*
 * Registers the device with Google Cloud Messaging under Var.GCM_SENDER_ID and sends the resulting
 * id, with the user's own phone number, to the app server, saving config on success. It uses
 * Controller's saved Activity as context. Also holds a Play Services availability check and an
 * AsyncTask form of the same registration.
 */
package com.code.advancedcontacts.control;

import android.os.AsyncTask;
import android.util.Log;

import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.UtilSharedPreferences;
import com.code.advancedcontacts.util.Var;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class RequestGCM {
	private static GoogleCloudMessaging gcm;
	protected static final int MSG_REGISTER_WITH_GCM = 101;
	protected static final int MSG_REGISTER_WEB_SERVER = 102;
	protected static final int MSG_REGISTER_WEB_SERVER_SUCCESS = 103;
	protected static final int MSG_REGISTER_WEB_SERVER_FAILURE = 104;
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int ACTION_PLAY_SERVICES_DIALOG = 100;

	// kiem tra coi co chay dc google ko
	public static boolean isGoogelPlayInstalled() {
		// Returns true only on SUCCESS; a user-recoverable error also shows the fix-up dialog, but
		// the result is still false.
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(Controller.getActivitySave());
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode,
						Controller.getActivitySave(),
						ACTION_PLAY_SERVICES_DIALOG).show();
			}
			return false;
		}

		return true;
	}

	/**
	 * gcm.register blocks on the network, so this must run off the main thread, as it does from
	 * runFist's worker thread.
	 */
	public static void updateregIdGCM() {
		gcm = GoogleCloudMessaging.getInstance(Controller.getActivitySave());

		try {
			// dky voi google bang sender id
			Var.regIdGCM = gcm.register(Var.GCM_SENDER_ID);
		} catch (IOException e) {
			e.printStackTrace();
			// An empty id makes the blank check below skip the server upload.
			Var.regIdGCM = "";
		}

		Log.e("regid",
				Var.regIdGCM + " -------------------------------");
		if (Var.regIdGCM != null && Var.regIdGCM.trim().length() > 0) {
			// The contact sent holds only the registration id and phone number.
			Contact contact = new Contact();
			contact.setRegId(Var.regIdGCM);
			contact.setPhone(Var.contactMe);
			if (UtilServer.updateRegIdGCM(contact)) {
				Log.e("OK len server ", "Regid da len server!!!!!!!");
				// Config is saved only after the server accepts the id.
				UtilSharedPreferences.saveConfig();
			}
		}
		gcm.close();
	}

	// ko xai ham nay nua
	// register voi gcm
	private class GCMRegistrationTask extends AsyncTask<Void, Void, String> {
		/**
		 * Creates the GCM client only when none exists and Play Services is available.
		 */
		@Override
		protected String doInBackground(Void... params) {
			// dang ki co ve gcm
			if (gcm == null && isGoogelPlayInstalled()) {
				gcm = GoogleCloudMessaging
						.getInstance(Controller.getActivitySave());
			}
			try {
				Var.regIdGCM = gcm.register(Var.GCM_SENDER_ID);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// If register threw, this returns whatever id Var held before.
			return Var.regIdGCM;
		}

		protected void onPostExecute(String result) {
			// Runs on the main thread; a null id skips the server update.
			if (result != null) {
				Log.e("id: ", result);
				Var.myContact.setRegId(result);
				Var.regIdGCM = result;
				// cap nhat regid len server
				if (UtilServer.updateRegIdGCM(Var.myContact))
					UtilSharedPreferences.saveConfig();
			}
		};
	}
}
