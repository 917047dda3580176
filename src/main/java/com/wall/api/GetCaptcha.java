package com.wall.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tim anh ma xac nhan (captcha) tren trang chu
 */
public class GetCaptcha {
	private static final Pattern IMG = Pattern.compile("<img id=\"captcha\" src=\"([^\"]*)\"");

	// The address of the captcha image, or null when the page has none.
	public static String getCaptcha(String homePage) {
		if (homePage == null)
			return null;
		Matcher m = IMG.matcher(homePage);
		return m.find() ? m.group(1) : null;
	}
}
