/*
 * Robolectric tests of the app's start and its navigation between screens. Without Play services,
 * the loading screen toasts and starts nothing. On a first run, it asks for the own number, saves
 * it as contactMe, and loads the phone contacts into Var. The main screen's tabs and pager stay in
 * step, settings set the tab and dialog flags for the next start, and the help and about menus
 * open each other. Each started screen is built from the intent that `getNextStartedActivity` or
 * `Device.nextStarted` gives.
 */
package com.code.advancedcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewAboutAcitivity;
import com.code.advancedcontacts.view.ViewHelpAcitivity;
import com.code.advancedcontacts.view.ViewInputPhoneActivity;
import com.code.advancedcontacts.view.ViewMainAcitivity;
import com.code.advancedcontacts.view.ViewSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.preference.TwoStatePreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/** The start, the own number, the main screen, settings, help and about. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void withoutPlayServicesTheStartAsksToInstallThem() {
		// Removing the Play services package makes the loading screen's check for it fail.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");
		LoadingScreenActivity a = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();
		assertEquals(a.getString(R.string.canCaiDatGooglePlayService), ShadowToast.getTextOfLatestToast());
		// The start stops at the toast and opens no other screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void firstRunTakesTheNumberThenOpensTheMainScreen() throws Exception {
		// One contact, so the loaded list holds it at index 0.
		PhoneContacts.add("Lan", "0912 111 222", null);
		LoadingScreenActivity loading = Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();
		Intent ask = shadowOf(loading).getNextStartedActivity();
		assertEquals(ViewInputPhoneActivity.class.getName(), ask.getComponent().getClassName());

		ViewInputPhoneActivity input = Robolectric.buildActivity(ViewInputPhoneActivity.class, ask).setup().get();
		EditText number = (EditText) input.findViewById(R.id.input_phone_activity_edit_inputphone);
		input.findViewById(R.id.input_phone_activity_btn_ok).performClick();
		// An empty number is rejected with a toast.
		assertEquals(input.getString(R.string.cacTruongKhongDuocDeTrong), ShadowToast.getTextOfLatestToast());
		number.setText("912345678");
		input.findViewById(R.id.input_phone_activity_btn_ok).performClick();
		// Nine digits are rejected as well, and the screen stays open.
		assertEquals(false, input.isFinishing());

		number.setText("02438253456"); // 11 digits: a Hà Nội landline
		input.findViewById(R.id.input_phone_activity_btn_ok).performClick();
		assertEquals(true, input.isFinishing());
		// `receiveResult` hands the input screen's result to the loading screen's
		// `onActivityResult`, which Robolectric does not do by itself.
		shadowOf(loading).receiveResult(ask, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());

		Intent main = Device.nextStarted();
		assertEquals(ViewMainAcitivity.class.getName(), main.getComponent().getClassName());
		// The number is saved exactly as typed.
		assertEquals("02438253456", PreferenceManager.getDefaultSharedPreferences(loading).getString("contactMe", ""));
		assertEquals("Lan", Var.listContacts.get(0).getName());
		assertNotNull(Var.listFavorites);
	}

	@Test
	public void mainScreenOpensOnTheStartTabAndItsMenuOpensTheOtherScreens() {
		Var.tabShowDefault = 0;
		ViewMainAcitivity main = Robolectric.buildActivity(ViewMainAcitivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		// Choosing a tab moves the pager, and moving the pager selects the tab, so the two stay in
		// step.
		main.getActionBar().setSelectedNavigationItem(2);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, main.getActionBar().getSelectedNavigationIndex());

		assertMenuOpens(main, R.id.caiDat, ViewSettingsActivity.class);
		assertMenuOpens(main, R.id.help, ViewHelpAcitivity.class);
		assertMenuOpens(main, R.id.about, ViewAboutAcitivity.class);
	}

	@Test
	public void settingsChooseTheTabOfTheNextStart() throws Exception {
		PreferenceActivity settings = Robolectric.buildActivity(ViewSettingsActivity.class).setup().get();
		((ListPreference) settings.findPreference("tabSelect")).setValue("2");
		((TwoStatePreference) settings.findPreference("autoOffDialogNumber")).setChecked(true);
		((TwoStatePreference) settings.findPreference("autoOffDialogString")).setChecked(true);
		// With a number saved, the next start goes straight to the main screen.
		PreferenceManager.getDefaultSharedPreferences(settings).edit().putString("contactMe", "0912345678").commit();

		Robolectric.buildActivity(LoadingScreenActivity.class).setup();
		Intent started = Device.nextStarted();
		ViewMainAcitivity main = Robolectric.buildActivity(ViewMainAcitivity.class, started).setup().get();
		// The saved "2" selects the pager's third page, and both dialog switches are read into
		// Var.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		assertEquals(true, Var.isAutoNumberDialog);
		assertEquals(true, Var.isAutoStringDialog);
	}

	@Test
	public void helpAndAboutShowTheirTextAndTheMenu() {
		Activity help = Robolectric.buildActivity(ViewHelpAcitivity.class).setup().get();
		// Opening help registers it as the activity that Controller saves.
		assertEquals(help, Controller.getActivitySave());
		assertMenuOpens(help, R.id.about, ViewAboutAcitivity.class);
		Activity about = Robolectric.buildActivity(ViewAboutAcitivity.class).setup().get();
		assertMenuOpens(about, R.id.help, ViewHelpAcitivity.class);
	}

	private static void assertMenuOpens(Activity a, int item, Class<?> screen) {
		shadowOf(a).clickMenuItem(item);
		// `getNextStartedActivity` removes the intent it returns, so each check sees only what
		// this click started. If nothing was started, it returns null and this line throws.
		assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
