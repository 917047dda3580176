/*
 * Shows a static about screen and offers the app's shared options menu, where every handled entry
 * delegates to the Controller singleton.
 */
package com.code.advancedcontacts.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;

public class ViewAboutAcitivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_about_activity);
		// Makes this the activity returned by Controller.getActivitySave(), which other code uses
		// to read resources and start activities.
		Controller.setActivitySave(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.caiDat:
			Controller.getInstance().showSettings();
			return true;
		case R.id.connectHealthPermission:
			Controller.getInstance().showConnectHealthPermission();
			return true;
		case R.id.help:
			Controller.getInstance().showHelp();
			return true;
		case R.id.about:
			Controller.getInstance().showAbout();
			return true;
		case R.id.exit:
			Controller.getInstance().exitApp();
			return true;
		default:
			// Ids not handled above go to the platform default handling.
			return super.onOptionsItemSelected(item);
		}
	}
}
