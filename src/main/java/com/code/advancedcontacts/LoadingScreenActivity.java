/*
 * Runs the startup sequence: hides the action bar, applies UtilThreadPolicy, registers this
 * activity with Controller and loads saved settings. If the Google Play check fails, it only shows
 * a toast. With no stored own number (Var.contactMe blank), it opens ViewInputPhoneActivity for a
 * result and, on RESULT_OK, saves settings and calls runFist. With a number, it calls runFist when
 * the network check passes and otherwise shows a toast. Controller must hold this activity before
 * any toast, since the messages are read through it.
 */
package com.code.advancedcontacts;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.control.RequestGCM;
import com.code.advancedcontacts.util.UtilNetwork;
import com.code.advancedcontacts.util.UtilSharedPreferences;
import com.code.advancedcontacts.util.UtilThreadPolicy;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewInputPhoneActivity;

@SuppressLint("NewApi")
public class LoadingScreenActivity extends Activity {

	/**
	 * Tags the phone-input request so onActivityResult can recognise its reply.
	 */
	private static final int REQUEST_CODE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_screen_activity);
		run();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void run() {
		ActionBar actionBar = this.getActionBar();
		actionBar.hide();
		UtilThreadPolicy.ThreadPolicy();
		Controller.getInstance();
		Controller.setActivitySave(this);// thiết lập màn hình mặc định
		// Load biến chia sẻ
		UtilSharedPreferences.loadConfig();
		// Kiểm tra google play đã cài đặt chưa
		if (RequestGCM.isGoogelPlayInstalled()) {
			// trim() makes a value of only spaces count as unset, and the field must be non-null
			// once loadConfig has run.
			if (Var.contactMe.trim().length() == 0) {
				// lần đầu tiên khởi tạo
				Intent intent = new Intent(this, ViewInputPhoneActivity.class);
				startActivityForResult(intent, REQUEST_CODE);
			} else {
				// đã có dữ liệu số điện thoại
				Controller.log(Var.contactMe);
				if (UtilNetwork.checkNetwork()) {
					Controller.getInstance().runFist();
				} else {
					Controller.toast(Controller.getActivitySave().getResources().getString(R.string.canBatKetNoiDuLieu));
				}
			}
		} else {
			Controller.toast(Controller.getActivitySave().getResources().getString(R.string.canCaiDatGooglePlayService));
		}
	}

	// hiện thị thông báo
	public static void showToast(String txt) {
		Toast.makeText(Controller.getActivitySave().getApplicationContext(), txt, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or other results do nothing, so runFist is not reached and the loading screen
		// stays.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE) {
				UtilSharedPreferences.saveConfig();
				Controller.log("xoa chay dau");
				Controller.getInstance().runFist();
			}
		}
	}

}
