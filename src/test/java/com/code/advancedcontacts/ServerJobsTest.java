/*
 * Robolectric tests that drive the app's screens and its UtilServer calls against a StandInServer,
 * reached through the JVM's HTTP proxy. Each test then checks what the server recorded: accounts,
 * places, status, health, GCM id and queued GCM messages. Tests seed the Var statics and
 * PhoneContacts rows, open the main screen through `openMain`, and build each started screen from
 * the intent that `Device.nextStarted` gives. Work that reaches the server in the background is
 * awaited with `Device.waitFor` on a condition before anything is asserted.
 */
package com.code.advancedcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewHelpAcitivity;
import com.code.advancedcontacts.view.ViewInputStatusDialogActivity;
import com.code.advancedcontacts.view.ViewMainAcitivity;
import com.code.advancedcontacts.view.ViewProfileAcitivity;
import com.code.advancedcontacts.view.ViewReceiveRemindActivity;
import com.code.advancedcontacts.view.ViewRemindActivity;
import com.code.standin.StandInServer;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthPermissionManager.PermissionKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app's web server (its stand-in), reminders, health figures. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * ME is both the own number put in Var and the only account the server's site accepts. LAN is
	 * given an account by the tests, and ZOE never is.
	 */
	private static final String ME = "0912345678", LAN = "0988777666", ZOE = "0977000111";
	/**
	 * The five figures in the order `records()` inserts them: step count, heart rate, weight, UV
	 * exposure and oxygen saturation. `waitForHealth` compares this exact string, so 61.5 and 3.0
	 * must reach the server written this way.
	 */
	private static final String HEALTH = "5230|72|61.5|3.0|97";
	private Application app;
	private StandInServer server;
	private ViewMainAcitivity main;

	@Before
	public void setUp() throws Exception {
		app = Device.setUp();
		// Each test gets a new server, so no account or message carries over between tests.
		server = StandInServer.start(ME, "secret");
		StandInServer.useProxy(server.port());
	}

	@After
	public void tearDown() {
		server.stop();
		// Clearing both properties keeps later tests from sending requests to the stopped server's
		// port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Test
	public void startSendsOwnPlaceAndGcmIdOnlyWithAFix() throws Exception {
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
		// With contactMe saved, the start goes on to the main screen instead of asking for the
		// number.
		pref.edit().putString("contactMe", ME).commit();
		Robolectric.buildActivity(LoadingScreenActivity.class).setup();
		// Takes the main screen's intent so that it is not seen as a later start.
		Device.nextStarted();
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Var.myContact != null;
			}
		});
		// Without a fix, nothing is posted: the server has no account for ME, and no GCM id was
		// obtained.
		assertNull(server.account(ME));
		assertEquals("", Var.regIdGCM);

		Device.fix(21.0285, 105.8542);
		// Cleared so the second start begins from no contact, as the first did.
		Var.myContact = null;
		Robolectric.buildActivity(LoadingScreenActivity.class).setup();
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pref.getString("regIdGCM", "").length() > 0;
			}
		});
		StandInServer.Account a = server.account(ME);
		assertEquals(1, a.places.size()); // nothing came from the start without a fix
		assertEquals("21.0285 105.8542", a.places.get(0).latitude + " " + a.places.get(0).longitude);
		// The GCM id ends up the same in Var, on the server and in the preferences.
		assertEquals(Var.regIdGCM, a.regid);
		assertEquals(a.regid, pref.getString("regIdGCM", ""));
		assertTrue(Var.addAndUpdateContactOk);
	}

	@Test
	public void profileShowsPlaceTimeTraceHealthAndStatusOfAKnownContact() throws Exception {
		PhoneContacts.add("Lan", LAN, null);
		PhoneContacts.add("Zoe", ZOE, null); // not on the server
		openMain();
		Contact lan = new Contact(0, "Lan", LAN, 10.7769, 106.7009);
		// The server now holds three places for LAN: after `addContact` with status "", after
		// "[1]Home", and after "[3]Lunch". Each place takes the status just set.
		UtilServer.addAndUpdateContact(lan);
		lan.setStatus("[1]Home");
		UtilServer.updateStatus(lan);
		lan.setStatus("[3]Lunch");
		UtilServer.updateStatus(lan);
		List<StandInServer.Place> places = server.account(LAN).places;
		// 1625 minutes is 1440 + 180 + 5, and the server's row() turns this into 1 day, 27 % 24 =
		// 3 hours and 5 minutes.
		places.get(0).time -= 1625 * 60000L; // "1 days, 3 hours, 5 minutes"
		places.get(1).time -= 125 * 60000L; // "0 days, 2 hours, 5 minutes"

		// Row 0 of the list is LAN's contact, added first.
		ActivityController<ViewProfileAcitivity> c = profile(0);
		ViewProfileAcitivity p = c.get();
		ViewGroup map = (ViewGroup) p.findViewById(R.id.map);
		View mapArea = p.findViewById(R.id.dialog_view_profile_linear_map);
		assertEquals(View.VISIBLE, mapArea.getVisibility());
		// Only the newest place is marked. Its "[3]" category gives the icon.
		assertEquals(Arrays.asList("Lan\nAt now@" + R.drawable.anuong), markers(map));
		// LAN never posted health, so the profile shows the zeros the server keeps for a new
		// account.
		assertEquals("- Step count: 0", text(p, R.id.dialog_view_profile_heath_txtview1));
		assertEquals("- Oxygen Saturation: 0", text(p, R.id.dialog_view_profile_heath_txtview5));
		assertEquals(p.getString(R.string.nguoiDungKhongCapNhat), text(p, R.id.dialog_view_profile_heath_txtview6));
		// The status is shown without its bracketed category.
		assertEquals("Lunch", text(p, R.id.status));

		p.findViewById(R.id.traceLocation).performClick();
		// The server lists places newest first. Each label keeps only the first non-zero unit of
		// its time. A place with no category gets the default marker (0).
		assertEquals(Arrays.asList("Lan\nAt now@" + R.drawable.anuong, "Lan\n2 hours@" + R.drawable.home, "Lan\n1 days@0"),
				markers(map));
		// A second click removes the trace and leaves only the current marker.
		p.findViewById(R.id.traceLocation).performClick();
		assertEquals(1, map.getChildCount());

		p.findViewById(R.id.dialog_view_profile_img_location).performClick();
		assertEquals(View.GONE, mapArea.getVisibility());
		p.findViewById(R.id.dialog_view_profile_img_location).performClick();
		assertEquals(View.VISIBLE, mapArea.getVisibility());
		assertEquals(Arrays.asList("Lan\nAt now@" + R.drawable.anuong), markers(map));
		c.destroy();

		// Row 1 is ZOE's contact, which has no account, so the profile has no place to show.
		c = profile(1);
		assertEquals(View.GONE, c.get().findViewById(R.id.dialog_view_profile_linear_map).getVisibility());
		c.get().findViewById(R.id.traceLocation).performClick(); // no place, nothing to trace
		assertEquals(p.getString(R.string.khongTimThayViTri), ShadowToast.getTextOfLatestToast());
		// Reset so that the next assertion proves that the location button shows its own toast.
		ShadowToast.reset();
		c.get().findViewById(R.id.dialog_view_profile_img_location).performClick();
		assertEquals(p.getString(R.string.khongTimThayViTri), ShadowToast.getTextOfLatestToast());
		c.destroy();
	}

	@Test
	public void statusNeedsACategoryAndATextAndIsSharedWithItsPlaceCode() throws Exception {
		openMain();
		Activity st = statusScreen();
		EditText text = (EditText) st.findViewById(R.id.txtStatusPost);
		text.setText("Lunch");
		st.findViewById(R.id.input_status_dialog_btnok).performClick();
		// Text alone, with no category chosen, is rejected.
		assertEquals(st.getString(R.string.cacTruongKhongDuocDeTrong), ShadowToast.getTextOfLatestToast());
		st.findViewById(R.id.imgCategory3).performClick();
		text.setText(" ");
		int toasts = ShadowToast.shownToastCount();
		st.findViewById(R.id.input_status_dialog_btnok).performClick();
		// The count proves that a new toast appeared, since its text is the same as the last one.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(st.getString(R.string.cacTruongKhongDuocDeTrong), ShadowToast.getTextOfLatestToast());
		text.setText("Lunch");
		st.findViewById(R.id.imgCategory1).performClick(); // the person changes the category: 1 wins
		st.findViewById(R.id.input_status_dialog_btnok).performClick();
		waitForToast(st.getString(R.string.trangThaiDaDuocChiaSe));
		assertEquals("[1]Lunch", server.account(ME).status);
		// The status carries the place of the Var.myContact that `openMain` set.
		assertEquals("21.0285", server.account(ME).places.get(0).latitude);
		assertTrue(st.isFinishing());

		// The request now fails, so the dialog reports that the status was not shared and stays
		// open.
		server.stop();
		st = statusScreen();
		st.findViewById(R.id.imgCategory1).performClick();
		((EditText) st.findViewById(R.id.txtStatusPost)).setText("Home");
		st.findViewById(R.id.input_status_dialog_btnok).performClick();
		waitForToast(st.getString(R.string.trangThaiChuaDuocChiaSe));
		assertFalse(st.isFinishing());
	}

	@Test
	public void serverCallsGiveBackWhatTheServerHolds() {
		// An activity is set up before any UtilServer call. StartTest shows that ViewHelpAcitivity
		// registers itself as `Controller.getActivitySave()`.
		Robolectric.buildActivity(ViewHelpAcitivity.class).setup();
		Contact lan = new Contact(0, "Lan", LAN, 10.7769, 106.7009);
		assertTrue(UtilServer.addAndUpdateContact(lan));
		lan.setRegId("lan-device");
		assertTrue(UtilServer.updateRegIdGCM(lan));
		Var.addAndUpdateContactOk = true;
		lan.setStatus("[2]Cinema");
		assertTrue(UtilServer.updateStatus(lan));
		lan.setHealth(HEALTH);
		assertTrue(UtilServer.updateHealth(lan));
		assertEquals(HEALTH, server.account(LAN).health);

		Contact at = UtilServer.GetLocationContact(new Contact(0, "Lan", LAN, 0, 0));
		// The place was just added, so under a minute has passed and every unit is 0.
		assertEquals("10.7769 106.7009 0 days, 0 hours, 0 minutes", at.getLatitude() + " " + at.getLongitude() + " " + at.getTime());
		// ZOE has no account, so the server answers with success "0", and the call returns null.
		assertNull(UtilServer.GetLocationContact(new Contact(0, "Zoe", ZOE, 0, 0)));

		ArrayList<Contact> all = UtilServer.getAllContacts();
		// Only LAN's account exists, because nothing in this test posts for ME.
		assertEquals(1, all.size());
		Contact c = all.get(0);
		assertEquals(LAN + " [2]Cinema " + HEALTH + " lan-device 10.7769",
				c.getPhone() + " " + c.getStatus() + " " + c.getHealth() + " " + c.getRegId() + " " + c.getLatitude());

		assertTrue(UtilServer.PushNotification(LAN, "Call mum", "15/01/2025 08:30"));
		// ZOE has no account or GCM id, so no message is queued for it.
		assertFalse(UtilServer.PushNotification(ZOE, "Hi", "15/01/2025 08:30"));
		assertEquals(1, server.gcmMessages().size());
		// The queued message is the time and the text joined by "|".
		assertEquals("[lan-device, 15/01/2025 08:30|Call mum]", Arrays.toString(server.gcmMessages().get(0)));
	}

	@Test
	public void whenARequestFailsTheCallersGiveFalseOrNull() {
		Robolectric.buildActivity(ViewHelpAcitivity.class).setup();
		// With the server stopped, every request through the proxy fails.
		server.stop();
		Contact lan = new Contact(0, "Lan", LAN, 10.7769, 106.7009);
		lan.setHealth(HEALTH);
		lan.setRegId("lan-device");
		assertFalse(UtilServer.addAndUpdateContact(lan));
		assertFalse(UtilServer.updateHealth(lan));
		assertFalse(UtilServer.updateRegIdGCM(lan));
		assertFalse(UtilServer.PushNotification(LAN, "Hi", "15/01/2025 08:30"));
		assertNull(UtilServer.GetLocationContact(lan));
		assertNull(UtilServer.GetLocationWithUpdateContact(lan, lan));
		assertNull(UtilServer.getAllContacts());
	}

	@Test
	public void aReminderSentFromTheProfileIsDeliveredAndShown() throws Exception {
		PhoneContacts.add("Lan", LAN, null);
		openMain();
		Contact lan = new Contact(0, "Lan", LAN, 10.7769, 106.7009);
		UtilServer.addAndUpdateContact(lan);
		lan.setRegId("lan-device");
		UtilServer.updateRegIdGCM(lan);
		ActivityController<ViewProfileAcitivity> c = profile(0);
		// The remind button starts ViewRemindActivity. Its intent is taken on the next line.
		c.get().findViewById(R.id.img_remind).performClick();
		Intent started = Device.nextStarted();
		Activity r = Robolectric.buildActivity(ViewRemindActivity.class, started).setup().get();
		r.findViewById(R.id.ok).performClick();
		// Pressing OK with no text set is rejected.
		assertEquals(r.getString(R.string.cacTruongKhongDuocDeTrong), ShadowToast.getTextOfLatestToast());
		((DatePicker) r.findViewById(R.id.date)).updateDate(2025, 0, 15);
		((TimePicker) r.findViewById(R.id.time)).setHour(8);
		((TimePicker) r.findViewById(R.id.time)).setMinute(30);
		// DatePicker months are 0-based, so month 0 is January, and the selection is shown as
		// day/month/year hour:minute.
		assertEquals("15/01/2025 08:30", text(r, R.id.txtselection));
		((EditText) r.findViewById(R.id.txtStatus)).setText("Call mum");
		r.findViewById(R.id.ok).performClick();
		waitForToast(r.getString(R.string.tinNhanGuiThanhCong));
		assertTrue(r.isFinishing());
		c.destroy();
		String[] held = server.gcmMessages().get(0);
		assertEquals("[lan-device, 15/01/2025 08:30|Call mum]", Arrays.toString(held));

		// GCM hands the server's message to the device
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		// The message extra is the same "time|text" string the server handed to GCM.
		app.sendBroadcast(gcm.putExtra("message", held[1]));
		started = Device.nextStarted();
		assertEquals(ViewReceiveRemindActivity.class.getName(), started.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(ViewReceiveRemindActivity.class, started).setup().get();
		// The "|" of the message becomes a line break between the time and the text.
		assertEquals("15/01/2025 08:30\nCall mum", text(shown, R.id.txtRemind));
		shown.findViewById(R.id.okNhacNho).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void mainScreenStartSendsTheHealthFiguresOnlyWhenThereAreRecords() throws Exception {
		Var.contactMe = ME;
		Robolectric.buildActivity(ViewMainAcitivity.class).setup();
		// With no health records, all five figures are zero, and nothing is sent.
		assertEquals("0|0|0.0|0.0|0", Var.myContact.getHealth());
		// Gives any background post time to reach the server before absence is checked.
		Thread.sleep(300);
		assertNull(server.account(ME));

		records();
		Robolectric.buildActivity(ViewMainAcitivity.class).setup();
		// Once records exist, a new start of the main screen sends HEALTH.
		waitForHealth();
	}

	@Test
	public void connectHealthPermissionAsksForTheFiveKeysThenReads() throws Exception {
		openMain();
		HealthDataStore.reset(); // the person withdrew the grants in the health app
		HealthDataStore store = records();
		Set<PermissionKey> keys = new HashSet<PermissionKey>();
		for (String t : new String[] { "step_count", "heart_rate", "weight", "uv_exposure", "oxygen_saturation" }) {
			keys.add(new PermissionKey("com.samsung.health." + t, HealthPermissionManager.PermissionType.READ));
		}
		HealthPermissionManager permissions = new HealthPermissionManager(store);
		// No grant is held for any of the five keys before the menu item is used.
		assertFalse(permissions.isPermissionAcquired(keys).containsValue(Boolean.TRUE));

		shadowOf(main).clickMenuItem(R.id.connectHealthPermission);
		// The menu item obtains all five read grants, and the health figures are then sent.
		assertFalse(permissions.isPermissionAcquired(keys).containsValue(Boolean.FALSE));
		waitForHealth();
	}

	/** The main screen after a start with a fix, as runFist leaves it. */
	private void openMain() {
		// The same statics a start with a fix sets, so the main screen opens without any start of
		// its own.
		Var.contactMe = ME;
		Var.myContact = new Contact(0, ME, ME, 21.0285, 105.8542);
		Var.addAndUpdateContactOk = true;
		Var.tabShowDefault = 1;
		main = Robolectric.buildActivity(ViewMainAcitivity.class).setup().get();
		// Runs the main looper's queued tasks so that the contact list is laid out before rows are
		// looked up.
		idle();
	}

	/** Taps the avatar of the contact list's row i; the app opens that contact's profile. */
	private ActivityController<ViewProfileAcitivity> profile(int i) throws Exception {
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
		// `findViewHolderForAdapterPosition` returns null for a row that is not laid out, which
		// would fail the next line.
		idle();
		list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.list_item_acount_avatar).performClick();
		return Robolectric.buildActivity(ViewProfileAcitivity.class, Device.nextStarted()).setup();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Activity statusScreen() throws Exception {
		shadowOf(main).clickMenuItem(R.id.myselector);
		Intent started = Device.nextStarted();
		assertEquals(ViewInputStatusDialogActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ViewInputStatusDialogActivity.class, started).setup().get();
	}

	/** Each marker label as text@icon resource (0: the default marker). */
	private static List<String> markers(ViewGroup map) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < map.getChildCount(); i++) {
			// Every child of the map is taken to be a TextView whose left compound drawable is the
			// marker icon.
			TextView label = (TextView) map.getChildAt(i);
			Drawable icon = label.getCompoundDrawables()[0];
			l.add(label.getText() + "@" + (icon == null ? 0 : shadowOf(icon).getCreatedFromResId()));
		}
		return l;
	}

	/** The five figures of HEALTH put in the health app, as a person would. */
	private HealthDataStore records() {
		// A new store on each call. The five inserts put one value for each data type.
		HealthDataStore store = new HealthDataStore(app, null);
		HealthDataResolver r = new HealthDataResolver(store);
		r.insert("com.samsung.health.step_count", 5230f);
		r.insert("com.samsung.health.heart_rate", 72f);
		r.insert("com.samsung.health.weight", 61.5f);
		r.insert("com.samsung.health.uv_exposure", 3.0f);
		r.insert("com.samsung.health.oxygen_saturation", 97f);
		return store;
	}

	private void waitForHealth() throws Exception {
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checks the account first, because `account(ME)` is null until the app's first
				// post.
				return server.account(ME) != null && HEALTH.equals(server.account(ME).health);
			}
		});
	}

	private static void waitForToast(final String text) throws Exception {
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The toast comes only after a background server call, so it is awaited, not read
				// once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
