package com.code.advancedcontacts.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.Var;

/**
 * Gui nhac nho den lien lac dang xem (Var.contactClick): ngay, gio va noi dung.
 */
public class ViewRemindActivity extends Activity {
	private DatePicker date;
	private TimePicker time;
	private EditText txtStatus;
	private TextView txtselection;
	private Button ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_remind_activity);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		date = (DatePicker) findViewById(R.id.date);
		time = (TimePicker) findViewById(R.id.time);
		txtStatus = (EditText) findViewById(R.id.txtStatus);
		txtselection = (TextView) findViewById(R.id.txtselection);
		ok = (Button) findViewById(R.id.ok);

		date.init(date.getYear(), date.getMonth(), date.getDayOfMonth(),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int month, int day) {
						showSelection();
					}
				});
		time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hour, int minute) {
				showSelection();
			}
		});
		showSelection();

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String txt = txtStatus.getText().toString();
				if (txt.trim().length() == 0) {
					Controller.toast(getResources().getString(R.string.cacTruongKhongDuocDeTrong));
					return;
				}
				final String phone = Var.contactClick.getPhone();
				final String when = getSelection();
				new Thread(new Runnable() {
					public void run() {
						final boolean sent = UtilServer.PushNotification(phone, txt, when);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Controller.toast(getResources().getString(sent ? R.string.tinNhanGuiThanhCong
										: R.string.tinNhanGuiKhongThanhCong));
								finish();
							}
						});
					}
				}).start();
			}
		});
	}

	// ngay gio da chon: dd/MM/yyyy HH:mm
	private String getSelection() {
		return String.format("%02d/%02d/%04d %02d:%02d", date.getDayOfMonth(), date.getMonth() + 1,
				date.getYear(), time.getHour(), time.getMinute());
	}

	private void showSelection() {
		txtselection.setText(getSelection());
	}
}
