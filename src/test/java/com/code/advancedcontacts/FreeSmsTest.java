package com.code.advancedcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.Var;
import com.code.advancedcontacts.view.ViewDialogInputAccountActivity;
import com.code.advancedcontacts.view.ViewMainAcitivity;
import com.code.advancedcontacts.view.ViewProfileAcitivity;
import com.code.advancedcontacts.view.ViewSMSfreeActivity;
import com.code.standin.StandInServer;
import com.wall.api.GetCaptcha;
import com.wall.api.LoginVina;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Free SMS through the carrier's site (the stand-in server), its login, captcha and send. */
@RunWith(RobolectricTestRunner.class)
public class FreeSmsTest {
	private StandInServer site;

	@Before
	public void setUp() throws Exception {
		Device.setUp();
		site = StandInServer.start("0912345678", "secret");
		StandInServer.useProxy(site.port());
		com.wall.api.Var.cookies = com.wall.api.Var.cookies2 = "";
		com.wall.api.Var.txtUrlVinaHome = com.wall.api.Var.urlCaptcha = "";
	}

	@After
	public void tearDown() {
		site.stop();
	}

	@Test
	public void registerTextsMkTo333AndAWrongPasswordIsRefused() throws Exception {
		Activity dialog = dialog();
		dialog.findViewById(R.id.btnDangKi).performClick();
		assertEquals("333", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("MK", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(dialog.getString(R.string.tinNhanGuiThanhCong), ShadowToast.getTextOfLatestToast());

		login(dialog, "0912345678", "wrong");
		final String refused = dialog.getString(R.string.taiKhoanKhongChinhXac);
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return refused.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loggedInSendsFreeWithTheShownCaptchaAndPaidThroughSmsManager() throws Exception {
		Activity dialog = dialog();
		login(dialog, "0912345678", "secret");
		Intent next = Device.nextStarted();
		assertEquals(ViewSMSfreeActivity.class.getName(), next.getComponent().getClassName());
		final Activity sms = Robolectric.buildActivity(ViewSMSfreeActivity.class, next).setup().get();
		final ImageView captcha = (ImageView) sms.findViewById(R.id.imageCaptcha);
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return captcha.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertEquals(4 * 16 + 4, ((BitmapDrawable) captcha.getDrawable()).getBitmap().getWidth());
		EditText receiver = (EditText) sms.findViewById(R.id.txtSDT);
		assertEquals("0988333444", receiver.getText().toString()); // the profile's contact
		((EditText) sms.findViewById(R.id.txtND)).setText("Chao Lan");

		send(sms, "x" + site.captcha(), R.string.maXacNhanSai);
		assertEquals(0, site.sentMessages().size());
		send(sms, site.captcha(), R.string.tinNhanDaDuocGui);
		assertEquals(1, site.sentMessages().size());
		assertEquals("0988333444", site.sentMessages().get(0)[0]);
		assertEquals("Chao Lan", site.sentMessages().get(0)[1]);

		receiver.setText("0912000111");
		((RadioButton) sms.findViewById(R.id.radioPay)).setChecked(true);
		sms.findViewById(R.id.send).performClick();
		assertEquals("0912000111", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Chao Lan", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals(sms.getString(R.string.tinNhanGuiThanhCong), ShadowToast.getTextOfLatestToast());
		assertEquals(1, site.sentMessages().size());
	}

	@Test
	public void loginFormGivesItsActionAndOnlyItsOwnHiddenFieldsEncoded() {
		String page = "<html><body><a href=\"/help\">x</a>\n"
				+ "<form id=\"f\" action=\"/login/do?lang=vi\" method=\"post\">\n"
				+ "<input type=\"hidden\" name=\"token\" value=\"a b&c=d\"/>\n"
				+ "<input type=\"text\" name=\"username\" value=\"u\"/>\n"
				+ "<input type=\"hidden\" name=\"from\" value=\"http://x/y?z\"/>\n"
				+ "</form><form action=\"/other\"><input type=\"hidden\" name=\"no\" value=\"1\"/></form></body></html>";
		assertEquals("/login/do?lang=vi\ntoken=a+b%26c%3Dd&from=http%3A%2F%2Fx%2Fy%3Fz&", LoginVina.getTxtLogin(page));
		assertEquals("/s\n", LoginVina.getTxtLogin("<form action=\"/s\"><input type=\"text\" name=\"q\"/></form>"));
		assertNull(LoginVina.getTxtLogin("<html><body><a href=\"/login\">Login</a></body></html>"));
		assertNull(LoginVina.getTxtLogin(null));
	}

	@Test
	public void noCaptchaFoundOrServedToastsKhongCoCaptcha() throws Exception {
		assertEquals("http://vinaphone.com.vn/captcha.png",
				GetCaptcha.getCaptcha("<form><img id=\"captcha\" src=\"http://vinaphone.com.vn/captcha.png\"/></form>"));
		assertNull(GetCaptcha.getCaptcha("<html><body><img src=\"/logo.png\"/><a href=\"/login\">Login</a></body></html>"));
		assertNull(GetCaptcha.getCaptcha(null));

		Robolectric.buildActivity(ViewMainAcitivity.class).setup();
		com.wall.api.Var.urlCaptcha = null;
		Activity sms = Robolectric.buildActivity(ViewSMSfreeActivity.class).setup().get();
		final String none = sms.getString(R.string.khongCoCaptcha);
		assertEquals(none, ShadowToast.getTextOfLatestToast());
		assertNull(((ImageView) sms.findViewById(R.id.imageCaptcha)).getDrawable());

		// an address, but no session that was shown a captcha: the site has no image for it
		ShadowToast.reset();
		com.wall.api.Var.urlCaptcha = "http://vinaphone.com.vn/captcha.png";
		sms = Robolectric.buildActivity(ViewSMSfreeActivity.class).setup().get();
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertNull(((ImageView) sms.findViewById(R.id.imageCaptcha)).getDrawable());
	}

	/** The main screen, a contact's profile, then its free-SMS button, as the app opens the dialog. */
	private static Activity dialog() throws Exception {
		Robolectric.buildActivity(ViewMainAcitivity.class).setup();
		Contact lan = new Contact();
		lan.setName("Lan");
		lan.setPhone("0988333444");
		Var.contactClick = lan;
		Activity profile = Robolectric.buildActivity(ViewProfileAcitivity.class).setup().get();
		profile.findViewById(R.id.dialog_view_profile_img_mesfree).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ViewDialogInputAccountActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ViewDialogInputAccountActivity.class, started).setup().get();
	}

	private static void login(Activity dialog, String acc, String pass) {
		((EditText) dialog.findViewById(R.id.txtAcc)).setText(acc);
		((EditText) dialog.findViewById(R.id.txtPass)).setText(pass);
		dialog.findViewById(R.id.btnOK).performClick();
	}

	private static void send(Activity sms, String captcha, int toast) throws Exception {
		ShadowToast.reset();
		((EditText) sms.findViewById(R.id.txtCaptcha)).setText(captcha);
		sms.findViewById(R.id.send).performClick();
		final String text = sms.getString(toast);
		Device.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
