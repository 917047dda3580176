package com.wall.api;

/**
 * Trang web nha mang (gui tin mien phi): tai khoan, dia chi va cookie cua phien
 */
public class Var {
	public static String acc = "";
	public static String pass = "";
	public static String urlLogin = "http://vinaphone.com.vn/login";
	// cookies: the session from the login page; cookies2: the same session once logged in
	public static String cookies = "";
	public static String cookies2 = "";
	public static String txtUrlVinaHome = "";
	public static String urlCaptcha = "";
}
