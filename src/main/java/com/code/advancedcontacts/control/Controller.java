/*
 * Keeps one shared Activity as the context for screen navigation, dialogs, asset copying, GPS and
 * the health data service, so setActivitySave must run before any method that calls
 * getActivitySave. runFist starts two background threads with no ordering between them. The first
 * copies bundled asset files into Var.DATA_PATH, loads contacts and favorites into Var, then opens
 * the main screen. The second reads the GPS position into Var.myContact and, when it has a fix,
 * sends it to the server and registers for GCM if no id is stored. RunGetHealth connects the
 * health store, whose listener requests any missing read permissions and starts the RequestHealth
 * reporter once all are granted.
 */
package com.code.advancedcontacts.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.code.advancedcontacts.LoadingScreenActivity;
import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilContacts;
import com.code.advancedcontacts.util.UtilDatabase;
import com.code.advancedcontacts.util.UtilGPSTracker;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.UtilSharedPreferences;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewAboutAcitivity;
import com.code.advancedcontacts.view.ViewDialogInputAccountActivity;
import com.code.advancedcontacts.view.ViewHelpAcitivity;
import com.code.advancedcontacts.view.ViewInputStatusDialogActivity;
import com.code.advancedcontacts.view.ViewMainAcitivity;
import com.code.advancedcontacts.view.ViewProfileAcitivity;
import com.code.advancedcontacts.view.ViewRemindActivity;
import com.code.advancedcontacts.view.ViewSettingsActivity;
import com.code.samsungspen.ViewSpenActivity;
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@SuppressLint({ "ShowToast", "HandlerLeak" })
public class Controller {
	// Static health store shared by both listeners; RunGetHealth always replaces it,
	// showConnectHealthPermission creates one only if none exists, and exitApp disconnects it.
	private static HealthDataStore mStore;
	// The five READ permission keys checked in onConnected and requested in both permission paths.
	private static Set<HealthPermissionManager.PermissionKey> mKeySet;
	// Recreated on every successful connection and started only after every key in mKeySet is
	// granted.
	private static RequestHealth mReporter;
	// The waiting dialog currently on screen, or null once it has been dismissed.
	private static ProgressDialog progDailog;
	private static Controller controller = null;
	// Static, so it outlives the Controller instance and is also reached by static helpers such as
	// doCAll and RequestGCM.
	private static Activity activitySave = null;
	private UtilGPSTracker mygps = null;
	
	// Built on first call from whichever Activity is saved at that moment; a later setActivitySave
	// does not rebuild it unless setMygps replaces it.
	public UtilGPSTracker getMygps() {
		if (mygps == null) {
			mygps = new UtilGPSTracker(getActivitySave());
		}
		return mygps;
	}


	public void setMygps(UtilGPSTracker mygps) {
		this.mygps = mygps;
	}


	// Created lazily on the first call and then reused by every caller.
	public static Controller getInstance() {
		if (controller == null) {
			controller = new Controller();
		}
		return controller;
	}

	public void showMainActivity() {
		log("--run--");
		Intent intent = new Intent(getActivitySave(), ViewMainAcitivity.class);
		getActivitySave().startActivity(intent);
	}

	// The request code is sent twice, as the "page" int inside a nested bundle stored under
	// "bundle" and as the result code, so the result returns to the saved Activity with that same
	// code.
	public void showSpenWrite(int requestCode) {
        Intent intent = new Intent(getActivitySave(), ViewSpenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("page", requestCode);
        intent.putExtra("bundle", bundle);
        getActivitySave().startActivityForResult(intent, requestCode);  
	}
	// true shows an indeterminate "Loading..." dialog unless the saved Activity is finishing;
	// false dismisses it only if it is showing and always clears the reference.
	public void showDialogWaiting(boolean b) {
		if (b) {
			if (!getActivitySave().isFinishing()) {
				progDailog = ProgressDialog.show(getActivitySave(), null,
						"Loading...", true);
			}
		} else {
			if (progDailog != null && progDailog.isShowing()) {
				progDailog.dismiss();
			}
			progDailog = null;
		}
	}

	// Shows the waiting dialog, then builds and starts the profile intent from a new thread; this
	// method never dismisses the dialog.
	public void showDialogProfile(final Contact contact) {
		showDialogWaiting(true);
		new Thread(new Runnable() {
			public void run() {
				Bundle arg = new Bundle();
				arg.putString("name", contact.getName());
				arg.putString("phone", contact.getPhone());
				arg.putString("email", contact.getEmail());
				arg.putString("avatar", contact.getAvatar());
				Intent intent = new Intent(getActivitySave(),
						ViewProfileAcitivity.class);
				intent.putExtra("contact", arg);
				getActivitySave().startActivity(intent);
			}
		}).start();
	}

	// ACTION_CALL places the call directly instead of opening the dialer, which Android allows
	// only with the CALL_PHONE permission; e.g. "12345" becomes the URI tel:12345.
	public static void doCAll(String phone) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phone));
		getActivitySave().startActivity(intent);
	}

	public void showRemind() {
		Intent intent = new Intent(getActivitySave(), ViewRemindActivity.class);
		getActivitySave().startActivity(intent);
	}

	public void showSettings() {
		Intent intent = new Intent(getActivitySave(), ViewSettingsActivity.class);
		getActivitySave().startActivity(intent);
	}
	
	public void showInputAcountSendSMS() {
		Intent intent = new Intent(getActivitySave(), ViewDialogInputAccountActivity.class);
		getActivitySave().startActivity(intent);
	}

	public void showAbout() {
		Intent intent = new Intent(getActivitySave(), ViewAboutAcitivity.class);
		getActivitySave().startActivity(intent);
	}

	public void showHelp() {
		Intent intent = new Intent(getActivitySave(), ViewHelpAcitivity.class);
		getActivitySave().startActivity(intent);
	}

	public void showStatus() {
		Intent intent = new Intent(getActivitySave(), ViewInputStatusDialogActivity.class);
		getActivitySave().startActivity(intent);
	}

	// // ============================================
	// // health
	// // ============================================
	public void exitApp() {
		// Any error here is ignored, including a null store when no health connection was ever
		// made, so exiting always proceeds.
		try {
			mStore.disconnectService();
		} catch (Exception e) {

		}
		// Config is saved first because the process is killed right after.
		UtilSharedPreferences.saveConfig();
		getActivitySave().moveTaskToBack(true);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	// Unlike RunGetHealth this does not connect the store; it builds the key set only if none
	// exists and sends the request result to mPermissionListener.
	public void showConnectHealthPermission(){
		if (mStore == null) {
			log("null mstore");

			mStore = new HealthDataStore(getActivitySave(), mConnectionListener);
		}

		HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
		try {
			if (mKeySet == null) {
				log("null mKeyset");
				mKeySet = new HashSet<HealthPermissionManager.PermissionKey>();
				mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.step_count", HealthPermissionManager.PermissionType.READ));
				mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.heart_rate", HealthPermissionManager.PermissionType.READ));
				mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.READ));
				mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.uv_exposure", HealthPermissionManager.PermissionType.READ));
				mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.oxygen_saturation", HealthPermissionManager.PermissionType.READ));
			}
			pmsManager.requestPermissions(mKeySet).setResultListener(mPermissionListener);

		} catch (Exception e) {
			log(e.getClass().getName() + " - " + e.getMessage());
			log("Permission setting fails.");
		}
	
	}
	
	// Rebuilds the key set and the store on every call, then connects; the outcome arrives later
	// through mConnectionListener.
	public void RunGetHealth() {
		log("health!!");
		mKeySet = new HashSet<HealthPermissionManager.PermissionKey>();
		mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.step_count", HealthPermissionManager.PermissionType.READ));
		mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.heart_rate", HealthPermissionManager.PermissionType.READ));
		mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.weight", HealthPermissionManager.PermissionType.READ));
		mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.uv_exposure", HealthPermissionManager.PermissionType.READ));
		mKeySet.add(new HealthPermissionManager.PermissionKey("com.samsung.health.oxygen_saturation", HealthPermissionManager.PermissionType.READ));

		HealthDataService healthDataService = new HealthDataService();
		try {
			// A failed initialize is only printed; the store is still created and connected.
			healthDataService.initialize(getActivitySave());
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		mStore = new HealthDataStore(getActivitySave(), mConnectionListener);
		mStore.connectService();
	}

	private final HealthDataStore.ConnectionListener mConnectionListener = new HealthDataStore.ConnectionListener() {
		public void onConnected() {
			log("Health data service is connected.");
			HealthPermissionManager pmsManager = new HealthPermissionManager(mStore);
			// The reporter is created before the check so that mPermissionListener can start it
			// after a later grant.
			mReporter = new RequestHealth(mStore);
			try {
				// Check whether the permissions that this application needs are
				// acquired
				Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(mKeySet);
				
				// A single FALSE means at least one type is missing, so the full set is requested
				// again; otherwise reporting starts at once.
				if (resultMap.containsValue(Boolean.FALSE)) {
					// Request the permissions if they are not acquired
					 pmsManager.requestPermissions(mKeySet).setResultListener(
					 mPermissionListener);
				}
				else {
					mReporter.start();
				}
			} catch (Exception e) {
				log(e.getClass().getName() + " - " + e.getMessage());
				log("Permission setting fails.");
			}
		}

		public void onConnectionFailed(HealthConnectionErrorResult error) {
			log("Health data service is not available.");
		}

		public void onDisconnected() {
			log("Health data service is disconnected.");
		}
	};

	// Listener for the permission check or request
	private final HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> mPermissionListener = new HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult>() {
		// Starts the reporter only if the user granted every requested key; any denial is just
		// logged.
		public void onResult(HealthPermissionManager.PermissionResult result) {
			log("Permission callback is received.");
			Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();

			if (resultMap.containsValue(Boolean.FALSE)) {
				log("Error!!");
			} else
				mReporter.start();
		}
	};

	// ======================================================================================================
	public boolean checkFile() {
		// Returns true at once when the data directory exists with exactly two entries; otherwise
		// it copies every asset under "advancedcontact" into it. Every path returns true, even
		// when listing the assets fails. Example: a directory holding three entries is not two, so
		// all assets are copied again.
		String DATA_PATH = Var.DATA_PATH;
		Log.e("DATA_PATH", "" + DATA_PATH);
		File filecheck = new File(DATA_PATH);
		if (!filecheck.exists()) {
			// neu chua ton tai thi tao
			filecheck.mkdirs();
		} else {
			//neu tap co tra ve true
			if (filecheck.listFiles().length == 2) {
				return true;
			}
		}
		// ================ copy file
		String[] files = null;
		AssetManager assetManager = getActivitySave().getResources()
				.getAssets();

		try {
			//get list file
			files = assetManager.list("advancedcontact");
		} catch (IOException e1) {
			Log.e("--->", "lay danh sach file loi");
			e1.printStackTrace();
		}
		// files is null only when listing threw, and then nothing is copied.
		if (files != null) {
			for (String filename : files) {
				Log.e("danh sach file: ", "" + filename);
				InputStream in;
				OutputStream out;
				try {
					//mo luu file
					in = assetManager.open("advancedcontact/" + filename);
					// FileOutputStream overwrites any file of the same name left by an earlier
					// copy.
					File outFile = new File(DATA_PATH, filename);
					//ghi file ra ngoai
					out = new FileOutputStream(outFile);
					//bo sung them 1024 byte buffer, 
					byte[] buffer = new byte[1024];
					int read;
					// read returns -1 at end of stream, ending the loop; a 2500-byte asset is
					// written as 1024, 1024 and 452 bytes.
					while ((read = in.read(buffer)) > 0) {
						out.write(buffer, 0, read);
					}
					//dong luong con
					in.close();
					//dong luong sau
					out.close();
				} catch (IOException e) {
					// A failing file is logged and the loop moves on to the next one.
					Log.e("--->", "loi deo hieu noi");
					e.printStackTrace();
				}
			}

			// ket thuc kiem tra
			return true;
		}
		return true;
	}

	public void runFist() { // chay dau tien khi khoi dong

		new Thread(new Runnable() {

			@Override
			public void run() {
				// kiem tra ton tai cua file sqlite
				if (checkFile()) {
					// This log line calls checkFile a second time, repeating the directory check.
					Log.e("kq::", "log copy file: " + checkFile());
					// Both lists are stored in Var before the main screen opens, so that screen
					// can read them.
					Var.listContacts = UtilContacts.getAllContact();
					Var.listFavorites = UtilDatabase.getInstance().getListAccountFavorite();
					
					kiemtr = true;
					//chay app
					showMainActivity();
					
				}
			}
		}).start();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Dang ky idgcm voi server
					log("->: " + Controller.getInstance().getMygps().getLatitude() + " " + Controller.getInstance().getMygps().getLongitude());
					// A coordinate of exactly 0 counts as no fix: myContact is still built but
					// nothing is sent. Example: latitude 0, longitude 105 takes this branch.
					if (Controller.getInstance().getMygps().getLatitude() == 0 || Controller.getInstance().getMygps().getLongitude() == 0) {
						Var.myContact = new Contact(0, Var.contactMe, Var.contactMe, 
										Controller.getInstance().getMygps().getLatitude(), 
										Controller.getInstance().getMygps().getLongitude());
						
						log("------------------------------ runfist 2");
					}
					else {
						log("------------------------------ runfist");
						Var.myContact = new Contact(0, Var.contactMe, Var.contactMe,
								Controller.getInstance().getMygps().getLatitude(), 
								Controller.getInstance().getMygps().getLongitude());
						Var.myContact.log();
						// The server result is kept in Var for other code to read.
						Var.addAndUpdateContactOk = UtilServer.addAndUpdateContact(Var.myContact);
						log(Var.addAndUpdateContactOk + "-=>>>>>>>>>>>");
						
						// neu id gcm trong
						Log.e("--------------" ," ------> Check Regid: "
								+ Var.regIdGCM + " <<<<");
						// GCM registration runs only when no non-blank id is stored, so an id
						// restored from config skips it.
						if (Var.regIdGCM == null
								|| Var.regIdGCM.trim().length() == 0)
							RequestGCM.updateregIdGCM();
					}
				} catch (Exception e) {
					// Any failure in this thread, including network errors, is only printed.
					e.printStackTrace();
				}
				
				
			}
		}).start();
		
		
	}

	private boolean kiemtr = false;

	// Every app message goes out at error level under the tag "log app".
	public static void log(String log) {// log
		Log.e("log app", log);
	}

	@SuppressLint("ShowToast")
	public static void toast(String log) {
		Controller.getInstance();
		// The toast is shown through LoadingScreenActivity's static method, not through the saved
		// Activity.
		LoadingScreenActivity.showToast(log);
	}

	public static Activity getActivitySave() {
		return activitySave;
	}

	public static void setActivitySave(Activity activitySave) {
		Controller.activitySave = activitySave;
	}

}
