package com.wall.api;

/**
 * Gui tin nhan mien phi qua form tren trang chu (Var.txtUrlVinaHome)
 */
public class SendSmsFree {

	// true when the site takes the message; false for a wrong captcha or a failed request.
	public static boolean send(String phone, String text, String captcha) {
		String formText = LoginVina.getTxtLogin(Var.txtUrlVinaHome);
		if (formText == null)
			return false;
		return LoginVina.postForm(Var.urlLogin, formText, "receiver=" + LoginVina.encode(phone)
				+ "&content=" + LoginVina.encode(text) + "&captcha="
				+ LoginVina.encode(captcha), Var.cookies2) == 302;
	}
}
