/*
 * Runs the app as the launcher would, against a StandInServer with a location fix and three phone
 * contacts. It prints the loading screen and the screen that screen starts, each with its shown
 * texts. A `-Dphone` value is saved as contactMe first, which changes what the loading screen
 * opens.
 */
package com.code.advancedcontacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.code.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the stand-in server behind the JVM's HTTP proxy, the device's part, then
 * LoadingScreenActivity as the launcher starts it; prints each screen the app opens with its
 * visible texts. -Dphone=0912345678 starts as a user whose number is already saved.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start("0912345678", "matkhau");
		StandInServer.useProxy(server.port());
		Device.setUp();
		Device.fix(21.0285, 105.8542);
		PhoneContacts.add("Lan", "0912 111 222", "lan@mail.vn");
		PhoneContacts.add("Minh", "+84 988 333 444", null);
		PhoneContacts.add("Hoa", "0903 555 666", null);
		String phone = System.getProperty("phone");
		if (phone != null) {
			// A throwaway activity gives the app's default preferences before the loading screen
			// reads them.
			PreferenceManager.getDefaultSharedPreferences(Robolectric.setupActivity(Activity.class))
					.edit().putString("contactMe", phone).commit();
		}
		Activity screen = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();
		print(screen);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// With a saved number, the next screen's intent is taken from `Device.nextStarted` when
		// the shadow holds none, as the tests do after such a start.
		if (next == null && phone != null) {
			next = Device.nextStarted();
		}
		if (next != null) {
			// `asSubclass` throws ClassCastException if the started component is not an Activity.
			Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			print(Robolectric.buildActivity(c, next).setup().get());
		}
		server.stop();
	}

	private static void print(Activity a) {
		// The title is printed only when an action bar is showing.
		System.out.println("== " + a.getClass().getSimpleName() + (a.getActionBar() != null && a.getActionBar().isShowing() ? " [" + a.getTitle() + "]" : ""));
		texts(a.getWindow().getDecorView());
	}

	private static void texts(View v) {
		// A hidden view is skipped together with all of its children.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Line breaks are flattened so that each text prints as one line.
			System.out.println("   " + ((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
