/*
 * Holds app-wide mutable state as public static fields: server endpoints, the cached contact
 * lists, the user's own number and contact, the contact picked on the list for the map, and lookup
 * tables for health readings and status categories. Any class may read or replace these fields, so
 * a value reflects whichever screen wrote last and lasts only as long as the process.
 */
package com.code.advancedcontacts.util;

import android.os.Environment;

import com.code.advancedcontacts.model.Contact;

import java.util.ArrayList;

public class Var {
	//-- webserver-----------
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String WEB_SERVER_URL_GCM = "http://gcm-server.example/wall/register_user.php";
	public static ArrayList<Contact> listFavorites = new ArrayList<Contact>();
	public static ArrayList<Contact> listContacts = new ArrayList<Contact>();

	/**
	 * The endpoint URLs below are built from this value once, when the class loads. Reassigning
	 * urlServer later leaves them unchanged: pointing it at a new host still leaves urlGetNotical
	 * on the old one.
	 */
	public static String urlServer = "http://app-server.example/api/";
	/**
	 * Resolved once at class load from the external storage root, with "/advancedcontact"
	 * appended.
	 */
	public static String DATA_PATH = Environment.getExternalStorageDirectory()
			.toString() + "/advancedcontact";

	public static String urlGetNotical = urlServer + "getNotical.php";
	public static String urlGetLocationContact = urlServer
			+ "getPositionContacts.php";
	public static String urlGetLocationWithUpdateContact = urlServer
			+ "getPositionContactUpdate.php";
	public static String urlUpdateContact = urlServer + "addContact.php";
	public static String urlGetAllContacts = urlServer + "getAllContacts.php";
	public static String urlUpdateStatus = urlServer + "updateStatus.php";
	public static String urlUpdateHealth = urlServer + "updateHealth.php";
	public static String urlUpdateRegIdGCM = urlServer + "updateRegId.php";
	public static String urlPushNotificationGCM = urlServer
			+ "pushNotificationGCM.php";

	public static String contactMe = "";
	public static boolean isAutoNumberDialog = false;
	public static boolean isAutoStringDialog = false;
	public static boolean addAndUpdateContactOk = false;
	public static String regIdGCM = "";
	public static Contact myContact = null;
	public static int tabShowDefault = 1;
	public static Contact contactClick = null;// contact ở RDlist khi click
												// vào map
	public static Contact contactDrag = null;// contact ở RDlist khi drag vào
												// map->> show ra noi dung cua
												// MyMessageActivity

	public static float[] healthValue = {0, 0 , 0 , 0 ,0};
	
	public static String[] healthName = { "Step count", "Heart rate", "Weight",
			"UV Exposure", "Oxygen Saturation" };
	
	/**
	 * Six labels, the same count as the six category images (indexes 0 to 5) whose index prefixes
	 * a status as "[n]".
	 */
	public static String[] category = { "Bất kì nơi đâu", "Nhà riêng", "Giải trí",
		"Ẩm thực", "Mua sắm", "Du lịch" }; 
	
}
