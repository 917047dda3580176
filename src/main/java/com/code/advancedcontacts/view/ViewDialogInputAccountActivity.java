/*
 * Collects an account name and password and logs in to a remote site on a background thread. On
 * success it reads a captcha address from that site's home page and then opens
 * ViewSMSfreeActivity. Shared values travel through static fields of Utils and com.wall.api.Var;
 * the Var in this file is that class, not the app's util Var. A second button sends a fixed SMS
 * through UtilsSendSms.
 */
package com.code.advancedcontacts.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.Utils;
import com.code.advancedcontacts.util.UtilsSendSms;
import com.wall.api.GetCaptcha;
import com.wall.api.GetUrlTxt;
import com.wall.api.LoginVina;
import com.wall.api.Var;

public class ViewDialogInputAccountActivity extends Activity {
	public static int REQUESTCODE = 10;
	EditText txtAcc = null;
	EditText txtPass = null;
	Button btnOK = null;
	Button btnDangKi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_diaglog_input_account);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		if (txtAcc == null) {
			txtAcc = (EditText) findViewById(R.id.txtAcc);
		}
		if (txtPass == null) {
			txtPass = (EditText) findViewById(R.id.txtPass);
		}
		if (btnDangKi == null) {
			btnDangKi = (Button) findViewById(R.id.btnDangKi);
		}
		if (btnOK == null) {
			btnOK = (Button) findViewById(R.id.btnOK);
		}

		btnDangKi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animFadein = AnimationUtils.loadAnimation(
						ViewDialogInputAccountActivity.this
								.getApplicationContext(), R.layout.fade_in);
				btnDangKi.startAnimation(animFadein);
				// Goes through sendSmsByManager, which reaches resources via
				// Controller.getActivitySave(), so an activity must already be registered with
				// Controller. This screen does not register itself.
				UtilsSendSms.sendSmsByManager("333", "MK");
			}
		});
		btnOK.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				Animation animFadein = AnimationUtils.loadAnimation(
						ViewDialogInputAccountActivity.this
								.getApplicationContext(), R.layout.fade_in);
				btnOK.startAnimation(animFadein);
				Utils.acc = txtAcc.getText().toString();
				Utils.pass = txtPass.getText().toString();
				// Both copies are set before the worker thread starts, so the thread sees the
				// values typed at the moment of the click.
				Var.acc = Utils.acc;
				Var.pass = Utils.pass;
				/**
				 * Login
				 */
				final ProgressDialog progDailog = ProgressDialog.show(
						ViewDialogInputAccountActivity.this, null,
						"Loading...", true);
				// Network work runs off the UI thread, and the progress dialog stays up until one
				// of the branches below dismisses it.
				Thread tt = new Thread(new Runnable() {
					public void run() {
						Log.v("--------run", "toi day 2");
						// The login page text is fetched first and passed through getTxtLogin, and
						// that result feeds actionLogin. Only a true return goes on to the
						// home-page fetch and the next screen.
						if (LoginVina.actionLogin(Var.urlLogin,
								LoginVina.getTxtLogin(GetUrlTxt.getTxTFromUrl(
										Var.urlLogin, 0)))) {
							// After a successful login, the session cookies are also kept under
							// cookies2.
							Var.cookies2 = Var.cookies;

							Var.txtUrlVinaHome = GetUrlTxt
									.getTxTFromUrl(
											"http://vinaphone.com.vn",
											1);
							Var.urlCaptcha = GetCaptcha
									.getCaptcha(Var.txtUrlVinaHome);

							progDailog.dismiss();
							Intent intent = new Intent(
									ViewDialogInputAccountActivity.this,
									ViewSMSfreeActivity.class);
							
							startActivity(intent);
						} else {
							Log.v("--------loi", "toi day catch");
							progDailog.dismiss();
							// A Toast needs a Looper on the thread that shows it. prepare() gives
							// this worker thread one, and loop() then runs its message queue.
							Looper.prepare();
							Toast.makeText(
									ViewDialogInputAccountActivity.this
											.getApplicationContext(),
									Controller.getActivitySave()
											.getResources()
											.getString(R.string.taiKhoanKhongChinhXac),
									Toast.LENGTH_LONG).show();

							Looper.loop();
						}
					}

				});
				tt.start();
			}
		});

	}
}
