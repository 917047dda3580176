/*
 * Shows a reminder text in a window that spans the screen width and fits its content height, and
 * closes when OK is pressed.
 */
package com.code.advancedcontacts.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.code.advancedcontacts.R;

public class ViewReceiveRemindActivity extends Activity {
	private EditText txtstatus = null;
	private Button btnOk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_receive_remind_dialog);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		Intent intent = getIntent();
		// The intent must hold a Bundle under "txt" that itself holds the String under "txt".
		Bundle bundle = intent.getBundleExtra("txt");
		String s = bundle.getString("txt");
		TextView txt = (TextView) findViewById(R.id.txtRemind);
		txt.setText(s);

		btnOk = (Button) findViewById(R.id.okNhacNho);
		// The button plays the fade_in animation and finishes the activity in the same click.
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation animFadein = AnimationUtils.loadAnimation(
						getApplicationContext(), R.layout.fade_in);
				btnOk.startAnimation(animFadein);
				finish();
			}
		});

	}
}
