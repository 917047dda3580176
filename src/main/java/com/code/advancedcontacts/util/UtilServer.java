/*
 * Wraps the app's server calls. Each method checks connectivity with UtilNetwork.checkNetwork,
 * sends form parameters through UtilHttpConnect.makeHttpRequest to a URL held in Var, and treats
 * the reply as successful only when its "success" field is the string "1". Boolean methods return
 * false, and list or contact methods return null, when the network is down, the reply is not a
 * success, or a JSONException occurs. The location methods turn the server's "account" array into
 * Contact objects, parsing latitude and longitude from strings.
 */
package com.code.advancedcontacts.util;

import android.util.Log;

import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lop dinh nghia cac thao tac voi server
 */
public class UtilServer {

	/**
	 * Send message/notification to ...
	 * 
	 * @param phone
	 * @param message
	 * @param time
	 */
	public static boolean PushNotification(String phone, String message, String time) {
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", phone));
			// Time and message travel in one field joined by "|"; for example, time "10:30" and
			// message "hi" give "10:30|hi".
			params.add(new BasicNameValuePair("message", time + "|" + message));

			JSONObject json = UtilHttpConnect.makeHttpRequest(Var.urlPushNotificationGCM, UtilHttpConnect.POST, params);
			Controller.log(">>>>>: " + json.toString());
			try {
				// A reply without a "success" key throws JSONException, which is printed and ends
				// in false.
				if (json.getString("success").equals("1")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Return Contact with Latitude, Longitude!
	 * 
	 * @param contactGetLocation
	 * @return the contact with its location, or null
	 */
	public static Contact GetLocationContact(Contact contactGetLocation) {
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", contactGetLocation.getPhone()));

			JSONObject json = UtilHttpConnect.makeHttpRequest(Var.urlGetLocationContact, UtilHttpConnect.POST, params);
			try {
				if (json.getString("success").equals("1")) {
					JSONArray jsonArray = json.getJSONArray("account");
					// The loop stops at the first element, so only account[0] is used. An empty
					// array throws JSONException, which is swallowed and gives null.
					for (int i = 0; i < 1; i++) {
						// Fills in and returns the caller's own Contact, so the argument itself is
						// changed. A non-numeric latitude or longitude throws
						// NumberFormatException, which is not caught here.
						contactGetLocation.setLatitude(Float.parseFloat(jsonArray.getJSONObject(i).getString("latitude")));
						contactGetLocation.setLongitude(Float.parseFloat(jsonArray.getJSONObject(i).getString("longitude")));
						contactGetLocation.setTime(jsonArray.getJSONObject(i).getString("time"));
						
						contactGetLocation.log();
						return contactGetLocation;
					}
				}
			} catch (JSONException e) {
			}
		}
		return null;
	}

	/**
	 * Update this user's location and return the locations of another contact!
	 * 
	 * @param contactUpdate
	 * @param contactGetLocation
	 * @return list of contacts with Latitude, Longitude, or null
	 */
	public static ArrayList<Contact> GetLocationWithUpdateContact(Contact contactUpdate, Contact contactGetLocation) {
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", contactUpdate.getPhone()));
			params.add(new BasicNameValuePair("latitude", contactUpdate.getLatitude() + ""));
			params.add(new BasicNameValuePair("longitude", contactUpdate.getLongitude() + ""));
			// "phone" and the coordinates report this user's position; "phoneget" names the
			// contact whose locations are wanted.
			params.add(new BasicNameValuePair("phoneget", contactGetLocation.getPhone()));

			JSONObject json = UtilHttpConnect.makeHttpRequest(Var.urlGetLocationWithUpdateContact, UtilHttpConnect.POST, params);
			Controller.log("----> json: " + json.toString());
			try {
				if (json.getString("success").equals("1")) {
					ArrayList<Contact> list = new ArrayList<Contact>();
					JSONArray jsonArray = json.getJSONArray("account");
					Controller.log(jsonArray.toString());
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array element becomes a new Contact. It carries the requested
						// contact's phone, name, email and avatar, plus that element's position,
						// time, status and health.
						Contact con = new Contact();
						con.setPhone(contactGetLocation.getPhone());
						con.setName(contactGetLocation.getName());
						con.setEmail(contactGetLocation.getEmail());
						con.setAvatar(contactGetLocation.getAvatar());
						con.setLatitude(Float.parseFloat(jsonArray.getJSONObject(i).getString("latitude")));
						con.setLongitude(Float.parseFloat(jsonArray.getJSONObject(i).getString("longitude")));
						con.setTime(jsonArray.getJSONObject(i).getString("time"));
						con.setStatus(jsonArray.getJSONObject(i).getString("status"));
						con.setHealth(jsonArray.getJSONObject(i).getString("health"));					

						con.log();
						list.add(con);
					}
					// A success reply with an empty array returns an empty list, not null.
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * ADD and UPDATE location this user!
	 * 
	 * @param contactUpdate
	 * @return true on success
	 */
	public static boolean addAndUpdateContact(Contact contactUpdate) {
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", contactUpdate.getPhone()));
			params.add(new BasicNameValuePair("latitude", contactUpdate.getLatitude() + ""));
			params.add(new BasicNameValuePair("longitude", contactUpdate.getLongitude() + ""));

			JSONObject object = UtilHttpConnect.makeHttpRequest(Var.urlUpdateContact, UtilHttpConnect.POST, params);

			try {
				if (object.getString("success").equals("1")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * ADD and UPDATE Status this user!
	 * 
	 * @param contactUpdate
	 * @return true on success
	 */
	public static boolean updateStatus(Contact contactUpdate) {
		// Spins on the calling thread until Var.addAndUpdateContactOk is true, so the caller must
		// not be the thread that sets that flag.
		while(!Var.addAndUpdateContactOk){}
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", contactUpdate.getPhone()));
			params.add(new BasicNameValuePair("status", contactUpdate.getStatus()));
			params.add(new BasicNameValuePair("latitude", contactUpdate.getLatitude() + ""));
			params.add(new BasicNameValuePair("longitude", contactUpdate.getLongitude() + ""));

			// Unlike the other calls, this one is sent as GET.
			JSONObject object = UtilHttpConnect.makeHttpRequest(Var.urlUpdateStatus, UtilHttpConnect.GET, params);

			try {
				if (object.getString("success").equals("1")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * ADD and UPDATE Health this user!
	 * 
	 * @param contactUpdate
	 * @return true on success or when there is no health data to send
	 */
	public static boolean updateHealth(Contact contactUpdate) {
		String health = contactUpdate.getHealth();
		// This all-zero health value counts as nothing to report, so true is returned without any
		// request.
		if (health.equals("0|0|0.0|0.0|0"))
			return true;
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", contactUpdate.getPhone()));
			params.add(new BasicNameValuePair("health", health));

			JSONObject object = UtilHttpConnect.makeHttpRequest(Var.urlUpdateHealth, UtilHttpConnect.POST, params);
			try {
				if (object.getString("success").equals("1")) {
					Log.e("ok Health", "Health da len server!");
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * UPDATE the GCM registration id of this user!
	 * 
	 * @param contactUpdate
	 * @return true on success
	 */
	public static boolean updateRegIdGCM(Contact contactUpdate) {
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("phone", contactUpdate.getPhone()));
			params.add(new BasicNameValuePair("regid", contactUpdate.getRegId()));

			JSONObject object = UtilHttpConnect.makeHttpRequest(Var.urlUpdateRegIdGCM, UtilHttpConnect.POST, params);

			try {
				if (object.getString("success").equals("1")) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * List all Address Book in Android Server!
	 * 
	 * @return list of contacts, or null
	 */
	public static ArrayList<Contact> getAllContacts() {
		// This list is returned only on a success reply; every other path returns null.
		ArrayList<Contact> list = new ArrayList<Contact>();
		if (UtilNetwork.checkNetwork()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			JSONObject json = UtilHttpConnect.makeHttpRequest(Var.urlGetAllContacts, UtilHttpConnect.GET, params);
			try {
				if (json.getString("success").equals("1")) {
					JSONArray jsonArray = json.getJSONArray("account");
					for (int i = 0; i < jsonArray.length(); i++) {
						Contact contact = new Contact();
						// Here idFavorite holds the server's row id, parsed with Integer.parseInt,
						// not a local tblFavorite id.
						contact.setIdFavorite(Integer.parseInt(jsonArray.getJSONObject(i).getString("id")));
						contact.setPhone(jsonArray.getJSONObject(i).getString("phone"));
						contact.setLatitude(Float.parseFloat(jsonArray.getJSONObject(i).getString("latitude")));
						contact.setLongitude(Float.parseFloat(jsonArray.getJSONObject(i).getString("longitude")));
						contact.setStatus(jsonArray.getJSONObject(i).getString("status"));
						contact.setHealth(jsonArray.getJSONObject(i).getString("health"));
						contact.setRegId(jsonArray.getJSONObject(i).getString("regid"));
						contact.setTime(jsonArray.getJSONObject(i).getString("time"));
						contact.log();
						list.add(contact);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
