package com.wall.api;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dang nhap trang web nha mang bang Var.acc, Var.pass
 */
public class LoginVina {
	private static final Pattern FORM = Pattern.compile("<form[^>]*action=\"([^\"]*)\"(.*?)</form>",
			Pattern.DOTALL);
	private static final Pattern HIDDEN = Pattern.compile(
			"<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"");

	// The first form of the page as its action, a new line, then its hidden fields
	// form-encoded, each followed by '&'. Null when the page has no form.
	public static String getTxtLogin(String page) {
		if (page == null)
			return null;
		Matcher form = FORM.matcher(page);
		if (!form.find())
			return null;
		StringBuilder s = new StringBuilder(form.group(1)).append('\n');
		Matcher hidden = HIDDEN.matcher(form.group(2));
		while (hidden.find()) {
			s.append(hidden.group(1)).append('=').append(encode(hidden.group(2))).append('&');
		}
		return s.toString();
	}

	// Posts the account and password with the form of getTxtLogin (action taken relative to
	// url) in the session of Var.cookies. The site answers a good login with a redirect.
	public static boolean actionLogin(String url, String formText) {
		if (formText == null)
			return false;
		return postForm(url, formText, "username=" + encode(Var.acc) + "&password="
				+ encode(Var.pass), Var.cookies) == 302;
	}

	static int postForm(String url, String formText, String fields, String cookies) {
		String[] form = formText.split("\n", 2);
		try {
			return GetUrlTxt.post(new URL(new URL(url), form[0]).toString(), form[1] + fields,
					cookies);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return -1;
		}
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
