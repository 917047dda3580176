/*
 * Lets the user write a status, pick one of six category images, and upload the result as the
 * user's contact status. Each image's tag holds its selection as "true" or "false", and the click
 * handlers keep at most one image selected. The OK handler reads the tags, prefixes the text with
 * the chosen index, stores it on Var.myContact and sends it on a worker thread while Controller's
 * waiting dialog shows.
 */
package com.code.advancedcontacts.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.UtilNetwork;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.Var;

public class ViewInputStatusDialogActivity extends Activity implements
		View.OnClickListener {
	private EditText txtstatus = null;
	private Button btnOk = null;
	/**
	 * Category images 0 to 5; the index of the selected image becomes the number in the status
	 * prefix.
	 */
	private ImageView img0, img1, img2, img3, img4, img5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_input_status_dialog);
		Controller.setActivitySave(this);
		getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		btnOk = (Button) findViewById(R.id.input_status_dialog_btnok);
		txtstatus = (EditText) findViewById(R.id.txtStatusPost);
		img0 = (ImageView) findViewById(R.id.imgCategory0);
		img1 = (ImageView) findViewById(R.id.imgCategory1);
		img2 = (ImageView) findViewById(R.id.imgCategory2);
		img3 = (ImageView) findViewById(R.id.imgCategory3);
		img4 = (ImageView) findViewById(R.id.imgCategory4);
		img5 = (ImageView) findViewById(R.id.imgCategory5);

		img0.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);

		btnOk.setOnClickListener(this);
	}

	// Only one category is picked at a time: the others lose their "true" tag.
	private void clearCategory() {
		// Only the tags are reset here and backgrounds are left alone, which is why each click
		// branch also paints the other five images white.
		for (ImageView img : new ImageView[] { img0, img1, img2, img3, img4, img5 }) {
			img.setTag("false");
		}
	}

	@Override
	public void onClick(View v) {
		// Each image case is a toggle. Tapping the selected image clears its tag and paints it
		// white. Tapping any other image clears all tags, marks that image "true" and paints it
		// vangCam, with the rest white. Every image must already carry a non-null tag, because
		// getTag() is compared without a null check.
		switch (v.getId()) {
		case R.id.imgCategory0:
			// For example, with img2 selected, tapping img0 leaves only img0 tagged "true".
			// Tapping img0 again leaves nothing selected.
			if (img0.getTag().equals("true")) {
				img0.setTag("false");
				img0.setBackgroundColor(getResources()
						.getColor(R.color.white));
				// Every branch ends in break, so no image case falls through into the next.
				break;
			} else {
				clearCategory();
				img0.setTag("true");
				img0.setBackgroundColor(getResources().getColor(
						R.color.vangCam));

				img1.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img2.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img3.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img4.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img5.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			}
		case R.id.imgCategory1:
			if (img1.getTag().equals("true")) {
				img1.setTag("false");
				img1.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			} else {
				clearCategory();
				img1.setTag("true");
				img1.setBackgroundColor(getResources().getColor(
						R.color.vangCam));

				img0.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img2.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img3.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img4.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img5.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			}
		case R.id.imgCategory2:
			if (img2.getTag().equals("true")) {
				img2.setTag("false");
				img2.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			} else {
				clearCategory();
				img2.setTag("true");
				img2.setBackgroundColor(getResources().getColor(
						R.color.vangCam));

				img1.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img0.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img3.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img4.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img5.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			}
		case R.id.imgCategory3:
			if (img3.getTag().equals("true")) {
				img3.setTag("false");
				img3.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			} else {
				clearCategory();
				img3.setTag("true");
				img3.setBackgroundColor(getResources().getColor(
						R.color.vangCam));

				img1.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img2.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img0.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img4.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img5.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			}
		case R.id.imgCategory4:
			if (img4.getTag().equals("true")) {
				img4.setTag("false");
				img4.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			} else {
				clearCategory();
				img4.setTag("true");
				img4.setBackgroundColor(getResources().getColor(
						R.color.vangCam));

				img1.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img2.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img3.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img0.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img5.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			}
		case R.id.imgCategory5:
			if (img5.getTag().equals("true")) {
				img5.setTag("false");
				img5.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			} else {
				clearCategory();
				img5.setTag("true");
				img5.setBackgroundColor(getResources().getColor(
						R.color.vangCam));

				img1.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img2.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img3.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img4.setBackgroundColor(getResources()
						.getColor(R.color.white));
				img0.setBackgroundColor(getResources()
						.getColor(R.color.white));
				break;
			}
		case R.id.input_status_dialog_btnok:
			String ss = txtstatus.getText().toString();
			// -1 means no category is chosen. The checks below keep the last image tagged "true",
			// which is the only one, since the click handlers allow at most one.
			int viTri=-1;
			
			if (img0.getTag().equals("true")) {
				viTri=0;
			}
			if (img1.getTag().equals("true")) {
				viTri=1;
			}
			if (img2.getTag().equals("true")) {
				viTri=2;
			}
			if (img3.getTag().equals("true")) {
				viTri=3;
			}
			if (img4.getTag().equals("true")) {
				viTri=4;
			}
			if (img5.getTag().equals("true")) {
				viTri=5;
			}

			// Both non-blank text and a category are required; otherwise a toast is shown and
			// nothing is stored or sent.
			if (ss.trim().length() > 0 && viTri!=-1) {
				if (UtilNetwork.checkNetwork()) {
					// For example, category 3 with text "At home" gives "[3]At home". The
					// untrimmed text is used, so any leading or trailing spaces are kept.
					String status = "[" + viTri + "]"
							+ ss;
					Controller.log("status: "+status);
					// The status is written to Var.myContact before the upload, so it stays there
					// even when the server call fails. Var.myContact must be non-null by this
					// point.
					Var.myContact.setStatus(status);
					// The waiting dialog opens here and is closed by whichever runOnUiThread
					// branch below runs.
					Controller.getInstance().showDialogWaiting(true);
					Thread tt = new Thread(new Runnable() {
						public void run() {
							// UtilServer.updateStatus runs on this worker thread, and its boolean
							// result picks the branch. Both branches go back to the UI thread,
							// because they show toasts and close the dialog.
							if (UtilServer.updateStatus(Var.myContact)) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Controller.toast(getResources().getString(R.string.trangThaiDaDuocChiaSe));
										Controller.getInstance().showDialogWaiting(false);
										// The screen closes only on success, so after a failure
										// the text and selection stay for another try.
										ViewInputStatusDialogActivity.this
												.finish();
									}
								});

							} else {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										Controller.toast(getResources().getString(R.string.trangThaiChuaDuocChiaSe));
										Controller.getInstance().showDialogWaiting(false);
									}
								});
							}
						}
					});
					tt.start();
				
					
				}else{
					// Without a connection, Var.myContact is left unchanged.
					Controller.toast(getResources().getString(R.string.canBatKetNoiDuLieu));
				}
			}else{
				Controller.toast(getResources().getString(R.string.cacTruongKhongDuocDeTrong));
			}
			break;
		default:
			break;
		}
	}

}
