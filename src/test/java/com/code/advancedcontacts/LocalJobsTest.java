/*
 * Exercises the features that need no pen under Robolectric: dialer keys, contact search and row
 * taps, dragging favourites onto the call and message targets, the profile screen's actions and
 * its favourite toggle, and the contact and number helpers. Phone contacts and favourites are
 * stored before the main screen is built, since each test builds ViewMainAcitivity on the tab held
 * in Var.tabShowDefault. Started intents are taken from the application's queue by next() one at a
 * time, so each check consumes the intent that the preceding click produced, and null means
 * nothing was started.
 */
package com.code.advancedcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.telephony.SmsManager;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.tabmain.PhoneCallTabMainFragment;
import com.code.advancedcontacts.util.UtilContacts;
import com.code.advancedcontacts.util.UtilDatabase;
import com.code.advancedcontacts.util.UtilLanguages;
import com.code.advancedcontacts.util.Utils;
import com.code.advancedcontacts.util.UtilsSendSms;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewDialogInputAccountActivity;
import com.code.advancedcontacts.view.ViewHelpAcitivity;
import com.code.advancedcontacts.view.ViewMainAcitivity;
import com.code.advancedcontacts.view.ViewProfileAcitivity;
import com.code.advancedcontacts.view.ViewRemindActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

/** Dialer, contact list, favourites, the profile's own actions, the helpers. */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {
	private ViewMainAcitivity main;

	@Before
	public void setUp() {
		Device.setUp();
	}

	@Test
	public void dialerKeysBuildTheNumberDeleteTrimsItAndCallDialsIt() {
		open(0);
		TextView number = (TextView) main.findViewById(R.id.fragment_phone_call_txtnumbercall);
		// Pressed in this order the keys give "0912345678*#", so the last two keys add the two
		// symbols.
		int[] keys = { R.id.fragment_phone_call_imgnum0, R.id.fragment_phone_call_imgnum9, R.id.fragment_phone_call_imgnum1,
				R.id.fragment_phone_call_imgnum2, R.id.fragment_phone_call_imgnum3, R.id.fragment_phone_call_imgnum4,
				R.id.fragment_phone_call_imgnum5, R.id.fragment_phone_call_imgnum6, R.id.fragment_phone_call_imgnum7,
				R.id.fragment_phone_call_imgnum8, R.id.fragment_phone_call_imgnumsao, R.id.fragment_phone_call_imgnumthang };
		for (int k : keys) {
			click(k);
		}
		assertEquals("0912345678*#", number.getText().toString());
		// Each delete press removes the last character, so two presses strip "#" and "*".
		click(R.id.fragment_phone_call_img_xoa);
		click(R.id.fragment_phone_call_img_xoa);
		assertEquals("0912345678", number.getText().toString());
		click(R.id.fragment_phone_call_btn_call);
		assertCall("0912345678", next());

		// Ten characters remain, so the eleventh press acts on empty text and must leave it empty.
		for (int i = 0; i < 11; i++) {
			click(R.id.fragment_phone_call_img_xoa);
		}
		assertEquals("", number.getText().toString());
		// The handler takes the text under the key "kq"; three spaces leave the number blank, and
		// a blank number must start no call.
		Message m = new Message(); // the way handwriting hands text to the dialer
		m.setData(bundle("kq", "   "));
		PhoneCallTabMainFragment.mHandler.sendMessage(m);
		idle();
		click(R.id.fragment_phone_call_btn_call);
		assertNull(next());
	}

	@Test
	public void contactSearchIgnoresCaseAndARowTapCallsTheContactShown() throws Exception {
		String[] names = { "Lan", "Dung", "Cuong", "Binh", "An" };
		for (int i = 0; i < names.length; i++) {
			// Numbers are stored with spaces, like "0912 000 000", and come back from the list
			// without them.
			PhoneContacts.add(names[i], "0912 000 00" + i, null);
		}
		open(1);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
		SearchView search = (SearchView) main.findViewById(R.id.fragment_listcontact_searchView);
		assertEquals(5, shown(list));
		search.setQuery("NG", false); // Cuong and Dung, both among the first four
		assertEquals(2, shown(list));
		assertEquals("Dung", ((TextView) row(list, 1).findViewById(R.id.list_item_acount_name)).getText().toString());
		// Tapping a row calls that row's number: row 1 is Dung, stored as the second contact,
		// hence 0912000001.
		row(list, 1).performClick();
		assertCall("0912000001", next());
		search.setQuery("", false);
		assertEquals(5, shown(list));

		// After the query is cleared, the avatar of row 2 opens the profile with the contact's
		// name and stripped number in the "contact" bundle.
		row(list, 2).findViewById(R.id.list_item_acount_avatar).performClick();
		Intent profile = Device.nextStarted();
		assertEquals(ViewProfileAcitivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("Cuong", profile.getBundleExtra("contact").getString("name"));
		assertEquals("0912000002", profile.getBundleExtra("contact").getString("phone"));
	}

	@Test
	public void aFavouriteDroppedOnCallOrSmsIsCalledOrTexted() {
		favourites(contact("Lan", "0912111222"), contact("Binh", "0988333444"));
		open(2);
		GridView grid = (GridView) main.findViewById(R.id.fragment_favorite_gridview);
		idle();
		assertEquals(2, grid.getChildCount());
		assertEquals("Binh", ((TextView) grid.getChildAt(1).findViewById(R.id.list_item_favorite_name)).getText().toString());

		// A drop on the call target dials the dragged favourite, and one on the message target
		// opens an SMS to it.
		drag(grid.getChildAt(1), R.id.btnCall);
		assertCall("0988333444", next());
		drag(grid.getChildAt(0), R.id.btnMessage);
		Intent sms = next();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:0912111222", sms.getDataString());
	}

	@Test
	public void aContactStarredInTheProfileJoinsTheGridOnReturnAndARecycledRowDropsTheOldAvatar() throws Exception {
		PhoneContacts.add("Lan", "0912111222", null);
		Contact binh = contact("Binh", "0988333444");
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "binh.png");
		// An empty file is enough for the avatar URI to point at something that exists.
		new FileOutputStream(photo).close();
		binh.setAvatar(Uri.fromFile(photo).toString());
		favourites(binh);
		Var.tabShowDefault = 2;
		ActivityController<ViewMainAcitivity> c = Robolectric.buildActivity(ViewMainAcitivity.class).setup();
		main = c.get();
		GridView grid = (GridView) main.findViewById(R.id.fragment_favorite_gridview);
		idle();
		assertEquals(1, grid.getChildCount());

		// Row 0 of the contact list is Lan, the only phone contact; starring her in the profile
		// adds her to the favourites.
		row((RecyclerView) main.findViewById(R.id.recycler_view), 0).findViewById(R.id.list_item_acount_avatar).performClick();
		Activity p = Robolectric.buildActivity(ViewProfileAcitivity.class, Device.nextStarted()).setup().get();
		p.findViewById(R.id.dialog_view_profile_img_favorite).performClick();
		p.finish();
		// Pausing and resuming the main screen is what reloads the grid, taking it from one
		// favourite to two.
		c.pause().resume();
		idle();
		assertEquals(2, grid.getChildCount());

		View binhRow = grid.getChildAt(0);
		// Binh's avatar comes from the file, not from a resource, so no resource id is recorded.
		assertEquals(-1, shadowOf(((ImageView) binhRow.findViewById(R.id.list_item_favorite_avatar)).getDrawable()).getCreatedFromResId());
		View lanRow = grid.getAdapter().getView(1, binhRow, grid); // the grid hands Binh's view on to Lan
		assertEquals("Lan", ((TextView) lanRow.findViewById(R.id.list_item_favorite_name)).getText().toString());
		ImageView avatar = (ImageView) lanRow.findViewById(R.id.list_item_favorite_avatar);
		// Reusing Binh's view for Lan, who has no photo, must reset the avatar to the default icon
		// instead of keeping the old image.
		assertEquals(R.drawable.icon_contact, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void profileCallsTextsMailsAndTogglesTheFavourite() throws Exception {
		Contact lan = contact("Lan", "0912111222");
		lan.setEmail("lan@mail.vn");
		favourites(lan);
		open(2);
		GridView grid = (GridView) main.findViewById(R.id.fragment_favorite_gridview);
		idle();
		grid.getChildAt(0).findViewById(R.id.list_item_favorite_avatar).performClick();
		Intent started = Device.nextStarted();
		Activity p = Robolectric.buildActivity(ViewProfileAcitivity.class, started).setup().get();
		assertEquals("Lan", ((TextView) p.findViewById(R.id.dialog_view_profile_txtname)).getText().toString());
		assertEquals("0912111222", ((TextView) p.findViewById(R.id.dialog_view_profile_txtphone)).getText().toString());
		assertEquals(R.drawable.icon_contact, shadowOf(((ImageView) p.findViewById(R.id.dialog_view_profile_avatar)).getDrawable()).getCreatedFromResId());
		View star = p.findViewById(R.id.dialog_view_profile_img_favorite);
		// The star shows the filled icon because the contact is already a favourite.
		assertEquals(R.drawable.starok, shadowOf(star.getBackground()).getCreatedFromResId());

		// The first press removes the favourite and empties the list; the second adds it back,
		// with the name appended to the message, and stores it in the database.
		star.performClick();
		assertEquals(p.getString(R.string.xoaThanhCong), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.star, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals(0, Var.listFavorites.size());
		star.performClick();
		assertEquals(p.getString(R.string.themThanhCongUuThich) + "Lan", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.starok, shadowOf(star.getBackground()).getCreatedFromResId());
		assertEquals("0912111222", UtilDatabase.getInstance().getListAccountFavorite().get(0).getPhone());

		p.findViewById(R.id.dialog_view_profile_img_phonecall).performClick();
		assertCall("0912111222", next());
		p.findViewById(R.id.dialog_view_profile_img_mes).performClick();
		assertEquals("smsto:0912111222", next().getDataString());
		p.findViewById(R.id.dialog_view_profile_img_email).performClick();
		// The mail button starts a chooser, so the mail intent is read from its EXTRA_INTENT
		// extra.
		Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("lan@mail.vn", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		p.findViewById(R.id.dialog_view_profile_img_mesfree).performClick();
		assertEquals(ViewDialogInputAccountActivity.class.getName(), next().getComponent().getClassName());
		p.findViewById(R.id.img_remind).performClick();
		assertEquals(ViewRemindActivity.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void phoneContactsListedOncePerNumberSortedWithFirstNumberAndEmail() {
		PhoneContacts.add("Zoe", "0912 000 001", "zoe@mail.vn");
		// A contact without a number is left out of the result entirely.
		PhoneContacts.add("An", null, "an@mail.vn"); // no number: dropped
		PhoneContacts.add("Binh", "+84 912 000 002", null);
		PhoneContacts.add("Lan", "0912 000 004", "lan@mail.vn");
		// Adds a second number to the contact just added; only her first number is listed, and her
		// e-mail is kept.
		PhoneContacts.addNumber("0988 000 000"); // Lan's second number: her e-mail and later ones stay
		PhoneContacts.add("Cuong", "0912 000 003", "cuong@mail.vn");
		PhoneContacts.add("Cuong Le", "0912-000-003", null); // same number as the neighbour Cuong
		PhoneContacts.add("Binh", "0977 000 005", null); // another person called Binh
		Robolectric.buildActivity(ViewHelpAcitivity.class).setup();
		ArrayList<Contact> l = UtilContacts.getAllContact();
		// The list is sorted by name, the country code and spaces are gone, "Cuong Le" is dropped
		// because "0912-000-003" reduces to the same number as Cuong's, and the two people named
		// Binh stay apart because their numbers differ.
		assertEquals("[Binh 0912000002 null, Binh 0977000005 null, Cuong 0912000003 cuong@mail.vn, Lan 0912000004 lan@mail.vn, "
				+ "Zoe 0912000001 zoe@mail.vn]", text(l));
	}

	@Test
	public void numbersLoseCountryCodeAndPunctuation() {
		// Prefixes "+84", "84" and "0084" become a leading 0, and spaces, hyphens, dots and
		// brackets are removed.
		for (String n : new String[] { "+84 912-345-678", "84912345678", "0084 912 345 678", "(091) 234.5678" }) {
			// getNumberFromList reads the number inside the brackets of a "name [number]" entry,
			// the format loadContacts produces.
			assertEquals(n, "0912345678", Utils.getNumberFromList("Lan [" + n + "]"));
			assertEquals(n, "0912345678", Utils.getNumberInputFirst(n));
		}
		// A short number with no country code passes through unchanged.
		assertEquals("1080", Utils.getNumberInputFirst("1080"));
	}

	@Test
	public void helpersListContactsCopyTextSwitchLanguageAndSendSms() {
		PhoneContacts.add("Lan", "0912 111 222", null);
		Activity a = Robolectric.buildActivity(ViewHelpAcitivity.class).setup().get();
		// loadContacts keeps the number as stored, spaces included, unlike getAllContact.
		assertEquals("[Lan [0912 111 222]]", UtilContacts.loadContacts().toString());

		Utils.SaveToClipBoard("0912111222");
		ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("0912111222", clip.getPrimaryClip().getItemAt(0).getText().toString());

		UtilLanguages.changeLanguages("en");
		assertEquals("en", a.getResources().getConfiguration().locale.getLanguage());

		// The send goes through the platform SmsManager, whose shadow records the address and
		// text, and success is announced with a toast.
		UtilsSendSms.sendSmsByManager("0912111222", "hello");
		assertEquals("0912111222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("hello", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(a.getString(R.string.tinNhanGuiThanhCong), ShadowToast.getTextOfLatestToast());
	}

	private void open(int tab) {
		Var.tabShowDefault = tab;
		main = Robolectric.buildActivity(ViewMainAcitivity.class).setup().get();
		idle();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/** Long press on the favourite's avatar, then the drop on the target as the drag brings it. */
	private void drag(View item, int target) {
		// The long press starts the drag; the drop event is then dispatched straight to the target
		// view.
		item.findViewById(R.id.list_item_favorite_avatar).performLongClick();
		DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build();
		main.findViewById(target).dispatchDragEvent(drop);
	}

	private static void favourites(Contact... cs) {
		// A help activity is built before the database is written, as in the contact-listing
		// tests.
		Robolectric.buildActivity(ViewHelpAcitivity.class).setup();
		for (Contact c : cs) {
			UtilDatabase.getInstance().addAccount(c);
		}
	}

	private static Contact contact(String name, String phone) {
		Contact c = new Contact();
		c.setName(name);
		c.setPhone(phone);
		return c;
	}

	private static int shown(RecyclerView list) {
		// Idling first lets the search filter and the adapter update before the count is read.
		idle();
		return list.getAdapter().getItemCount();
	}

	private static View row(RecyclerView list, int i) {
		idle();
		// Needs the row to be laid out; a position not on screen has no view holder, and the call
		// fails with a null.
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	private static String text(ArrayList<Contact> l) {
		StringBuilder s = new StringBuilder();
		for (Contact c : l) {
			// Each entry is "name phone email", joined by ", " inside brackets, with a missing
			// e-mail printed as null.
			s.append(s.length() == 0 ? "[" : ", ").append(c.getName() + " " + c.getPhone() + " " + c.getEmail());
		}
		return s.append("]").toString();
	}

	private static Bundle bundle(String k, String v) {
		Bundle b = new Bundle();
		b.putString(k, v);
		return b;
	}

	private static void assertCall(String number, Intent call) {
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + number, call.getDataString());
	}

	private static Intent next() {
		// Takes and removes the next started activity intent, and gives null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
