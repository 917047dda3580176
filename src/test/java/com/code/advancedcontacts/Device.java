package com.code.advancedcontacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilDatabase;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewProfileAcitivity;
import com.samsung.android.sdk.healthdata.HealthDataStore;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part of a run: Play services installed, the phone's contacts provider, a location
 * fix when asked; and the app's process state as a fresh start has it.
 */
public class Device {

	public static Application setUp() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
		PhoneContacts.rows.clear();
		Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
		HealthDataStore.reset();
		// a new process: the app's statics as the class loader first sets them
		Var.contactMe = "";
		Var.regIdGCM = "";
		Var.myContact = null;
		Var.contactClick = null;
		Var.contactDrag = null;
		Var.addAndUpdateContactOk = false;
		Var.tabShowDefault = 1;
		Var.listContacts = new ArrayList<Contact>();
		Var.listFavorites = new ArrayList<Contact>();
		UtilDatabase.utilDatabase = null;
		Controller.getInstance().setMygps(null);
		ReflectionHelpers.setStaticField(ViewProfileAcitivity.class, "googleMap", null);
		return app;
	}

	public static void fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Runs the main looper until the condition holds (the app's worker threads post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity that the app starts. */
	public static Intent nextStarted() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}
}
