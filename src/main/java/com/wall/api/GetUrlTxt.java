package com.wall.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Lay noi dung trang web, giu cookie cua phien trong Var
 */
public class GetUrlTxt {

	// type 0: a new session (login page): no cookie is sent and the page's cookies go to
	// Var.cookies. type 1: a page of the logged-in session: Var.cookies2 is sent.
	// Gives null when the page cannot be read.
	public static String getTxTFromUrl(String url, int type) {
		try {
			HttpURLConnection conn = open(url, type == 0 ? "" : Var.cookies2);
			String txt = read(conn);
			if (type == 0) {
				Var.cookies = getCookies(conn);
			}
			return txt;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static HttpURLConnection open(String url, String cookies) throws IOException {
		URL u = new URL(url);
		if (u.getPath().length() == 0) {
			u = new URL(u, "/"); // "http://host" is asked for as "http://host/"
		}
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		conn.setInstanceFollowRedirects(false);
		if (cookies.length() > 0) {
			conn.setRequestProperty("Cookie", cookies);
		}
		return conn;
	}

	// Posts a form-encoded body and gives the answer's status code (-1 when it fails).
	static int post(String url, String body, String cookies) {
		try {
			HttpURLConnection conn = open(url, cookies);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			return code;
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
	}

	static String read(HttpURLConnection conn) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream(), "UTF-8"));
		StringBuilder txt = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			txt.append(line).append('\n');
		}
		reader.close();
		return txt.toString();
	}

	// "name=value; name2=value2" from the Set-Cookie headers of the answer
	static String getCookies(HttpURLConnection conn) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
				for (String c : header.getValue()) {
					if (s.length() > 0)
						s.append("; ");
					s.append(c.split(";")[0]);
				}
			}
		}
		return s.toString();
	}
}
