/*
 * Serves HTTP on an ephemeral loopback port through one synchronized handler, which merges query
 * and form parameters and routes by host and path. The site host gets login, captcha and SMS
 * pages. Names ending in .php get a JSON answer, with success "1" or "0", built from an in-memory
 * account table. Other requests get 404. The site flow needs its calls in order: /login sets the
 * session cookie and token, /login/do logs in, / draws a new four-digit code, and /sms/send
 * records a message only with that token and code. Accounts, recorded GCM and SMS messages, and
 * the last code are read through getters synchronized with the handler.
 */
package com.code.standin;

// Stands in for the app's web server (Var.urlServer, the *.php calls of UtilServer) and for the
// carrier's web site (http://vinaphone.com.vn, com.wall.api). Runs reach it as their HTTP proxy.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {
	public static final String SITE = "vinaphone.com.vn";

	public static class Place {
		public String latitude, longitude, status;
		public long time;
	}

	public static class Account {
		public int id;
		public String phone, status = "", health = "0|0|0|0|0", regid = "";
		public List<Place> places = new ArrayList<Place>();
	}

	// A site session: its login token, whether it is logged in, its captcha code.
	static class Session {
		String token;
		boolean logged;
		String code;
	}

	private final String account, password;
	private final HttpServer server;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	// (regid, message) handed to GCM, oldest first
	private final List<String[]> gcm = new ArrayList<String[]>();
	// (receiver, text) the site was asked to send, oldest first
	private final List<String[]> sent = new ArrayList<String[]>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Random random = new Random();
	private String lastCode;

	private StandInServer(String account, String password) throws IOException {
		this.account = account;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	// The site accepts only this account and password.
	public static StandInServer start(String account, String password) throws IOException {
		return new StandInServer(account, password);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	// Points the JVM's HTTP proxy at the server on this port.
	public static void useProxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	public synchronized Account account(String phone) {
		return accounts.get(phone);
	}

	public synchronized List<String[]> gcmMessages() {
		return new ArrayList<String[]>(gcm);
	}

	public synchronized List<String[]> sentMessages() {
		return new ArrayList<String[]>(sent);
	}

	// The code of the captcha image the site showed last.
	public synchronized String captcha() {
		return lastCode;
	}

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		URI uri = ex.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), "UTF-8");
		Map<String, String> p = parse(uri.getRawQuery());
		p.putAll(parse(body));
		String path = uri.getPath();
		if (SITE.equals(host)) {
			site(ex, path, p);
		} else if (path.endsWith(".php")) {
			try {
				JSONObject json = api(path.substring(path.lastIndexOf('/') + 1), p);
				answer(ex, 200, "application/json", json.toString().getBytes("UTF-8"));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		} else {
			answer(ex, 404, "text/plain", new byte[0]);
		}
	}

	private JSONObject api(String name, Map<String, String> p) throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray list = new JSONArray();
		String phone = p.get("phone");
		boolean ok = true;
		if (name.equals("addContact.php")) {
			addPlace(get(phone), p.get("latitude"), p.get("longitude"));
		} else if (name.equals("getPositionContactUpdate.php")) {
			addPlace(get(phone), p.get("latitude"), p.get("longitude"));
			Account a = accounts.get(p.get("phoneget"));
			ok = a != null;
			if (ok) {
				for (int i = a.places.size() - 1; i >= 0; i--) {
					Place place = a.places.get(i);
					list.put(row(place, "status", place.status, "health", a.health));
				}
			}
		} else if (name.equals("getPositionContacts.php")) {
			Account a = accounts.get(phone);
			ok = a != null && a.places.size() > 0;
			if (ok)
				list.put(row(a.places.get(a.places.size() - 1)));
		} else if (name.equals("getAllContacts.php")) {
			for (Account a : accounts.values()) {
				Place place = a.places.size() > 0 ? a.places.get(a.places.size() - 1) : new Place();
				list.put(row(place, "id", "" + a.id, "phone", a.phone, "status", a.status,
						"health", a.health, "regid", a.regid));
			}
		} else if (name.equals("updateStatus.php")) {
			get(phone).status = p.get("status");
			addPlace(get(phone), p.get("latitude"), p.get("longitude"));
		} else if (name.equals("updateHealth.php")) {
			get(phone).health = p.get("health");
		} else if (name.equals("updateRegId.php")) {
			get(phone).regid = p.get("regid");
		} else if (name.equals("pushNotificationGCM.php")) {
			Account a = accounts.get(phone);
			ok = a != null && a.regid.length() > 0;
			if (ok)
				gcm.add(new String[] { a.regid, p.get("message") });
		} else {
			ok = false;
		}
		json.put("success", ok ? "1" : "0");
		if (list.length() > 0)
			json.put("account", list);
		return json;
	}

	private Account get(String phone) {
		Account a = accounts.get(phone);
		if (a == null) {
			a = new Account();
			a.id = accounts.size() + 1;
			a.phone = phone;
			accounts.put(phone, a);
		}
		return a;
	}

	private void addPlace(Account a, String latitude, String longitude) {
		Place place = new Place();
		place.latitude = latitude;
		place.longitude = longitude;
		place.status = a.status;
		place.time = System.currentTimeMillis();
		a.places.add(place);
	}

	// latitude, longitude and time of a place, then the given name/value pairs
	private JSONObject row(Place place, String... more) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("latitude", place.latitude != null ? place.latitude : "0");
		o.put("longitude", place.longitude != null ? place.longitude : "0");
		long m = place.time > 0 ? (System.currentTimeMillis() - place.time) / 60000 : 0;
		o.put("time", m / 1440 + " days, " + m / 60 % 24 + " hours, " + m % 60 + " minutes");
		for (int i = 0; i < more.length; i += 2)
			o.put(more[i], more[i + 1]);
		return o;
	}

	private void site(HttpExchange ex, String path, Map<String, String> p) throws IOException {
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		Session s = cookie != null ? sessions.get(cookie.replaceAll(".*JSESSIONID=([^;]*).*", "$1")) : null;
		String home = "http://" + SITE + "/";
		if (path.equals("/login")) {
			String id = Long.toHexString(random.nextLong());
			s = new Session();
			s.token = Long.toHexString(random.nextLong());
			sessions.put(id, s);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
			page(ex, 200, "<form action=\"/login/do\" method=\"post\">"
					+ "<input type=\"hidden\" name=\"token\" value=\"" + s.token + "\"/>"
					+ "<input type=\"text\" name=\"username\"/><input type=\"password\" name=\"password\"/>"
					+ "<input type=\"submit\" value=\"Login\"/></form>");
		} else if (path.equals("/login/do")) {
			if (s != null && s.token.equals(p.get("token")) && account.equals(p.get("username"))
					&& password.equals(p.get("password"))) {
				s.logged = true;
				redirect(ex, home);
			} else {
				page(ex, 200, "Wrong account or password. <a href=\"/login\">Login</a>");
			}
		} else if (path.equals("/") || path.isEmpty()) {
			if (s == null || !s.logged) {
				page(ex, 200, "<a href=\"/login\">Login</a>");
				return;
			}
			s.code = lastCode = String.format("%04d", random.nextInt(10000));
			page(ex, 200, "<form action=\"" + home + "sms/send\" method=\"post\">"
					+ "<input type=\"hidden\" name=\"token\" value=\"" + s.token + "\"/>"
					+ "<input type=\"text\" name=\"receiver\"/><textarea name=\"content\"></textarea>"
					+ "<img id=\"captcha\" src=\"" + home + "captcha.png\"/>"
					+ "<input type=\"text\" name=\"captcha\"/><input type=\"submit\"/></form>");
		} else if (path.equals("/captcha.png") && s != null && s.code != null) {
			answer(ex, 200, "image/png", png(s.code));
		} else if (path.equals("/sms/send") && s != null && s.logged && s.token.equals(p.get("token"))
				&& s.code != null && s.code.equals(p.get("captcha"))) {
			sent.add(new String[] { p.get("receiver"), p.get("content") });
			redirect(ex, home);
		} else if (path.equals("/sms/send")) {
			page(ex, 200, "Wrong code.");
		} else {
			answer(ex, 404, "text/plain", new byte[0]);
		}
	}

	// The code's digits drawn from a 3x5 pixel font, each pixel 4x4.
	private static final String[] DIGITS = { "111101101101111", "010110010010111", "111001111100111",
			"111001111001111", "101101111001001", "111100111001111", "111100111101111",
			"111001001001001", "111101111101111", "111101111001111" };

	private static byte[] png(String code) throws IOException {
		BufferedImage img = new BufferedImage(16 * code.length() + 4, 28, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, 0xffffff);
		for (int i = 0; i < code.length(); i++) {
			String d = DIGITS[code.charAt(i) - '0'];
			for (int k = 0; k < 15; k++)
				if (d.charAt(k) == '1')
					for (int x = 0; x < 4; x++)
						for (int y = 0; y < 4; y++)
							img.setRGB(4 + 16 * i + k % 3 * 4 + x, 4 + k / 3 * 4 + y, 0x000080);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void page(HttpExchange ex, int code, String html) throws IOException {
		answer(ex, code, "text/html; charset=UTF-8",
				("<html><body>" + html + "</body></html>").getBytes("UTF-8"));
	}

	private static void redirect(HttpExchange ex, String url) throws IOException {
		ex.getResponseHeaders().add("Location", url);
		answer(ex, 302, "text/plain", new byte[0]);
	}

	private static void answer(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		ex.sendResponseHeaders(code, data.length > 0 ? data.length : -1);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static Map<String, String> parse(String s) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		if (s != null && s.length() > 0) {
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0)
					p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
							URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}
}
