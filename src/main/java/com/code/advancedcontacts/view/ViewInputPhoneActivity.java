/*
 * Asks for the user's own phone number, checks it, stores it in Var.contactMe and finishes with
 * RESULT_OK so the caller can go on. The input is checked only when a data connection is on;
 * otherwise a toast asks for one and the screen stays open.
 */
package com.code.advancedcontacts.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.UtilNetwork;
import com.code.advancedcontacts.util.Utils;
import com.code.advancedcontacts.util.Var;

public class ViewInputPhoneActivity extends Activity {
	private Button btnOK = null;
	private EditText editText = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_input_phone_activity);
		Controller.setActivitySave(this);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		btnOK = (Button) findViewById(R.id.input_phone_activity_btn_ok);
		editText = (EditText) findViewById(R.id.input_phone_activity_edit_inputphone);
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimationUtils.loadAnimation(
						ViewInputPhoneActivity.this.getApplicationContext(),
						R.layout.fade_in);
				Animation animFadein = AnimationUtils.loadAnimation(
						ViewInputPhoneActivity.this.getApplicationContext(),
						R.layout.fade_in);
				btnOK.startAnimation(animFadein);
				if (UtilNetwork.checkNetwork()) {
					Controller.log("LAt: "
							+ Controller.getInstance().getMygps().getLatitude()
							+ " Long: "
							+ Controller.getInstance().getMygps()
									.getLongitude());
					String s = editText.getText().toString();
					boolean ok = false;
					try {
						 
						// This call throws for anything that is not a whole number, including
						// empty or space-padded text, which leaves ok false. The parsed value
						// itself is not kept.
						Long.parseLong(s);
						
						// A number passes only if its first character is "0". So "0912345678" sets
						// ok, "912345678" does not, and "+123" parses but fails here.
						if(s.substring(0, 1).equals("0")){
							 ok = true;
						}else{
							ok = false;
						}
					} catch (Exception e) {
					 
					}
					
					
					
					
					// ok already implies non-empty text, because parseLong rejects "".
					if (s.trim().length() > 0 && ok) {
						
						Var.contactMe = Utils.getNumberInputFirst(editText.getText()
								.toString());
						 
						
						
					
						// The result intent carries no extras, so the number is only stored in
						// Var.contactMe.
						Intent intent = new Intent();
						ViewInputPhoneActivity.this.setResult(Activity.RESULT_OK,
								intent);
						ViewInputPhoneActivity.this.finish();

					} else {
						Controller.toast(Controller.getActivitySave().getResources()
								.getString(R.string.cacTruongKhongDuocDeTrong));
					}
				}else{
					Controller.toast(Controller.getActivitySave().getResources().getString(R.string.canBatKetNoiDuLieu));
				}
				
			}
		});
	}
}
