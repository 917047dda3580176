package com.code.advancedcontacts.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.UtilsSendSms;
import com.wall.api.GetUrlTxt;
import com.wall.api.SendSmsFree;
import com.wall.api.Var;

/**
 * Gui tin nhan: mien phi qua trang web nha mang (can ma xac nhan) hoac tra phi qua SmsManager
 */
public class ViewSMSfreeActivity extends Activity {
	EditText txtSDT = null;
	EditText txtND = null;
	EditText txtCaptcha = null;
	Button send = null;
	RadioGroup radioType = null;
	ImageView imageCaptcha = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_sendfree_activity);
		Controller.setActivitySave(this);
		txtSDT = (EditText) findViewById(R.id.txtSDT);
		txtND = (EditText) findViewById(R.id.txtND);
		txtCaptcha = (EditText) findViewById(R.id.txtCaptcha);
		send = (Button) findViewById(R.id.send);
		radioType = (RadioGroup) findViewById(R.id.radioType);
		imageCaptcha = (ImageView) findViewById(R.id.imageCaptcha);

		if (com.code.advancedcontacts.util.Var.contactClick != null) {
			txtSDT.setText(com.code.advancedcontacts.util.Var.contactClick.getPhone());
		}
		showCaptcha();

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation animFadein = AnimationUtils.loadAnimation(
						getApplicationContext(), R.layout.fade_in);
				send.startAnimation(animFadein);
				final String phone = txtSDT.getText().toString();
				final String text = txtND.getText().toString();
				if (radioType.getCheckedRadioButtonId() == R.id.radioPay) {
					UtilsSendSms.sendSmsByManager(phone, text);
					return;
				}
				final String captcha = txtCaptcha.getText().toString();
				new Thread(new Runnable() {
					public void run() {
						final boolean ok = SendSmsFree.send(phone, text, captcha);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Controller.toast(getResources().getString(
										ok ? R.string.tinNhanDaDuocGui : R.string.maXacNhanSai));
							}
						});
					}
				}).start();
			}
		});
	}

	// Fetches the captcha image in the logged-in session and shows it.
	private void showCaptcha() {
		if (Var.urlCaptcha == null || Var.urlCaptcha.length() == 0) {
			Controller.toast(getResources().getString(R.string.khongCoCaptcha));
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(GetUrlTxt.open(Var.urlCaptcha,
							Var.cookies2).getInputStream());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap image = bitmap;
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (image != null) {
							imageCaptcha.setImageBitmap(image);
						} else {
							Controller.toast(getResources().getString(R.string.khongCoCaptcha));
						}
					}
				});
			}
		}).start();
	}
}
