/*
 * Shows one contact's profile in a window that spans the screen width and fits its content height.
 * It fills the name, phone and avatar from the shared Var.contactClick and marks the star when
 * that phone matches an entry of Var.listFavorites. It then asks UtilServer for location data and
 * draws a map marker and health rows for the result. onCreate runs reloadData first, so
 * Var.contactClick exists before anything reads it, and then setUpMap, which leads into showMap.
 * friendContactList holds the server result and is shared by showMap, the trace toggle and the
 * marker-click listener. onDestroy clears Var.contactClick and the static map so the next launch
 * starts again from its intent.
 */
package com.code.advancedcontacts.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.advancedcontacts.R;
import com.code.advancedcontacts.control.Controller;
import com.code.advancedcontacts.model.Contact;
import com.code.advancedcontacts.util.UtilDatabase;
import com.code.advancedcontacts.util.UtilNetwork;
import com.code.advancedcontacts.util.UtilServer;
import com.code.advancedcontacts.util.UtilShareTxt;
import com.code.advancedcontacts.util.UtilThreadPolicy;
import com.code.advancedcontacts.util.Utils;
import com.code.advancedcontacts.util.UtilsSendSms;
import com.code.advancedcontacts.util.Var;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ViewProfileAcitivity extends Activity implements View.OnClickListener {

	private TextView txt_name, txt_phone;
	private ImageView img_avatar;
	private ImageButton img_favorite, img_phonecall, img_mes, img_mesfree,
			img_email, img_location, img_trace,img_remind;
	/**
	 * Tracks whether the star shows starok; it is set in onCreate from Var.listFavorites and
	 * flipped by each favourite click.
	 */
	private boolean favourite = false;
	private LinearLayout location_layout;

	/**
	 * Five rows that setHealth fills by index, each labelled with the Var.healthName entry of the
	 * same index; healthTotal holds the summary line.
	 */
	private TextView[] health;
	private TextView healthTotal;
	private TextView status;

	/**
	 * Static, so it outlives a single instance; setUpMap looks it up only while it is null, and
	 * onDestroy resets it so the next instance takes the map from its own fragment.
	 */
	private static GoogleMap googleMap;
	static final LatLng MinProject = new LatLng(21, 57);
	/**
	 * The server result from showMap: entry 0 becomes the displayed contact, and the full list is
	 * drawn only while trace mode is on.
	 */
	private ArrayList<Contact> friendContactList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_profile_activity);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Set before setUpMap(), which reaches UtilServer while onCreate is running.
		UtilThreadPolicy.ThreadPolicy();

		// Must come before the first read of Var.contactClick below, because reloadData builds
		// that contact from the intent when it is null.
		reloadData();
		txt_name = (TextView) findViewById(R.id.dialog_view_profile_txtname);
		txt_phone = (TextView) findViewById(R.id.dialog_view_profile_txtphone);

		img_favorite = (ImageButton) findViewById(R.id.dialog_view_profile_img_favorite);
		img_phonecall = (ImageButton) findViewById(R.id.dialog_view_profile_img_phonecall);
		img_mes = (ImageButton) findViewById(R.id.dialog_view_profile_img_mes);
		img_mesfree = (ImageButton) findViewById(R.id.dialog_view_profile_img_mesfree);
		img_email = (ImageButton) findViewById(R.id.dialog_view_profile_img_email);
		img_location = (ImageButton) findViewById(R.id.dialog_view_profile_img_location);
		img_avatar = (ImageView) findViewById(R.id.dialog_view_profile_avatar);
		img_trace = (ImageButton) findViewById(R.id.traceLocation);
		
		img_remind = (ImageButton) findViewById(R.id.img_remind);

		health = new TextView[5];
		health[0] = (TextView) findViewById(R.id.dialog_view_profile_heath_txtview1);

		health[1] = (TextView) findViewById(R.id.dialog_view_profile_heath_txtview2);

		health[2] = (TextView) findViewById(R.id.dialog_view_profile_heath_txtview3);

		health[3] = (TextView) findViewById(R.id.dialog_view_profile_heath_txtview4);

		health[4] = (TextView) findViewById(R.id.dialog_view_profile_heath_txtview5);

		healthTotal = (TextView) findViewById(R.id.dialog_view_profile_heath_txtview6);

		status = (TextView) findViewById(R.id.status);

		// A linear scan by exact phone equality where the first match wins; it copies that entry's
		// favorite id onto the contact so a later delete can target the stored record.
		for (int i = 0; i < Var.listFavorites.size(); i++) {
			if (Var.contactClick.getPhone().equals(
					Var.listFavorites.get(i).getPhone())) {
				favourite = true;
				Var.contactClick.setIdFavorite(Var.listFavorites.get(i)
						.getIdFavorite());
				break;
			}
		}
		// Only the favourite case changes the background; otherwise the button keeps the look its
		// layout gives it.
		if (favourite) {
			img_favorite
					.setBackgroundDrawable(Controller.getActivitySave()
							.getResources().getDrawable(R.drawable.starok));

		}

		location_layout = (LinearLayout) findViewById(R.id.dialog_view_profile_linear_map);

		txt_name.setText(Var.contactClick.getName());
		txt_phone.setText(Var.contactClick.getPhone());

		// The avatar string is parsed as a Uri and loaded through the content resolver; null shows
		// the placeholder icon, and a read failure is only printed, leaving the image view
		// unchanged.
		String link = Var.contactClick.getAvatar();
		Bitmap bitmap = null;
		if (link != null) {
			try {
				if (link != null) {
					bitmap = MediaStore.Images.Media.getBitmap(Controller.getActivitySave()
							.getContentResolver(), Uri.parse(link));
				}
				img_avatar.setImageBitmap(bitmap);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			img_avatar.setImageResource(R.drawable.icon_contact);
		}

		img_trace.setOnClickListener(this);
		img_remind.setOnClickListener(this);
		img_phonecall.setOnClickListener(this);
		img_mes.setOnClickListener(this);
		img_mesfree.setOnClickListener(this);
		img_email.setOnClickListener(this);
		img_favorite.setOnClickListener(this);
		img_location.setOnClickListener(this);
		setUpMap();
		// The waiting dialog is hidden only after setUpMap returns, which includes the server
		// fetch in showMap.
		Controller.getInstance().showDialogWaiting(false);
	}

	/**
	 * The map setup runs inside try, so a failure here (for example enabling the my-location
	 * layer) is printed and the map is still used. The location layout starts hidden and only
	 * showMap reveals it.
	 */
	public void setUpMap() {
		if (googleMap == null) {
			googleMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map)).getMap();
		}

		try {

			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

			googleMap.getUiSettings().setZoomControlsEnabled(true);
			googleMap.setMyLocationEnabled(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

		location_layout.setVisibility(View.GONE);

		showMap();
	}

	/**
	 * Returns true when a marker was drawn, and also when there is no network, because the
	 * no-network toast has already been shown; that keeps callers from showing a second toast. It
	 * returns false when the network is up but the server returned nothing or the map is null.
	 */
	public boolean showMap() {
		boolean ok = false;
		if (UtilNetwork.checkNetwork()) {
			try {
				Controller.log("mycontact");
				Var.myContact.log();
				if (friendContactList != null) {
					friendContactList.clear();
				}
				friendContactList = UtilServer.GetLocationWithUpdateContact(
						Var.myContact, Var.contactClick);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure during the fetch is treated the same as an empty result.
				friendContactList = null;
			}
			if (friendContactList != null && friendContactList.size() > 0) {
				// Replaces the shared contact with the server's copy, so later actions such as
				// call, SMS and favourite read its fields.
				Var.contactClick = friendContactList.get(0);
				location_layout.setVisibility(View.VISIBLE);
				Var.contactClick.log();
				LatLng friendlocation = new LatLng(Var.contactClick
						.getLatitude(), Var.contactClick.getLongitude());
				// Splits the time text on commas and keeps the first trimmed piece that does not
				// start with '0'; if every piece starts with '0', the label is "At now". For
				// example, "0 days, 3 hours, 5 min" gives "3 hours".
				String time = Var.contactClick.getTime();
				if (time != null && time.length() > 0) {
					String[] cuttime = time.split(",");
					time = "At now";
					for (int i = 0; i < cuttime.length; i++) {
						String t = cuttime[i].trim();
						if (t.charAt(0) != '0') {
							time = t;
							break;
						}
					}
				}
				Log.d("friendlocation", friendlocation.longitude + " "
						+ friendlocation.latitude + " ----------"
						+ Var.contactClick.getName() + " <<<<");
				// With no map the layout is still made visible, but nothing is drawn and ok stays
				// false.
				if (googleMap != null) {
					googleMap.clear();
					MarkerOptions marker = new MarkerOptions()
							.position(friendlocation)
							.title(Var.contactClick.getName()).snippet(time);
					// The status looks like "[d]text": the character at index 1 picks the icon,
					// and digits 0 to 5 map to six drawables. Other digits keep the default
					// marker, and a non-digit makes parseInt throw, which is caught. For example,
					// "[3]..." selects anuong.
					String ss = Var.contactClick.getStatus();
					if (ss != null && ss.trim().length() > 0) {
						try {
							switch (Integer.parseInt(ss.charAt(1) + "")) {
							case 0:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon));
								break;
							case 1:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.home));
								break;
							case 2:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.giaitri));
								break;
							case 3:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.anuong));
								break;
							case 4:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.muasam));
								break;
							case 5:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.dulich));
								break;
							default:
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Opens the title and snippet at once and zooms to level 15 on the contact.
					googleMap.addMarker(marker).showInfoWindow();
					googleMap.animateCamera(CameraUpdateFactory
							.newLatLngZoom(friendlocation, 15));
					setHealth(Var.contactClick);
					ok = true;

				}
			}

		} else {
			Controller.toast(Controller.getActivitySave().getResources()
					.getString(R.string.canBatKetNoiDuLieu));
			ok = true;

		}
		return ok;
	}

	/**
	 * Splits the health text on '|' and writes each piece into the row with the same index. It
	 * counts the pieces that parse to exactly zero. When that count is 5, or the health text is
	 * null or blank, the not-updated string is shown; otherwise Utils.getRatingTotalHealth builds
	 * the summary from the raw pieces. Pieces that are not numeric are displayed but not counted.
	 * For example, "0|0|0|0|0" shows the not-updated text, while "2|0|0|0|0" shows a rating.
	 */
	private void setHealth(Contact contactClick) {
		if (contactClick.getHealth() != null
				&& contactClick.getHealth().trim().length() > 0) {
			String[] shealth = contactClick.getHealth().split("\\|");
			Controller.log("----> " + contactClick.getHealth() + " -- "
					+ shealth.length);
			int dem = 0;
			for (int i = 0; i < shealth.length; i++) {
				health[i].setText("- " + Var.healthName[i] + ": " + shealth[i]);
				try {
					float f = Float.parseFloat(shealth[i]);
					if (f == 0) {
						dem++;
					}
				} catch (Exception e) {
				}
			}
			if (dem == 5) {
				healthTotal.setText(getResources().getString(
						R.string.nguoiDungKhongCapNhat));
			} else {
				healthTotal.setText(Utils.getRatingTotalHealth(shealth));
			}

		} else {
			healthTotal.setText(getResources().getString(
					R.string.nguoiDungKhongCapNhat));
		}
		String ss = contactClick.getStatus();
		// Drops the three-character "[d]" prefix that showMap reads for the icon, so "[1]Home" is
		// displayed as "Home"; a null status is passed to setText unchanged.
		if (ss != null && ss.trim().length() > 0 && ss.charAt(0) == '[') {
			ss = ss.substring(3);
		}
		status.setText(ss);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		Animation animFadein;
		// Each case first plays the fade_in animation on its own button and then acts.
		switch (v.getId()) {
		case R.id.img_remind:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_remind.startAnimation(animFadein);
			Controller.getInstance().showRemind();
			break;
		case R.id.dialog_view_profile_img_phonecall:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_phonecall.startAnimation(animFadein);
			Controller.getInstance().doCAll(Var.contactClick.getPhone());
			break;

		case R.id.dialog_view_profile_img_mes:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_mes.startAnimation(animFadein);
			UtilsSendSms.sendSmsBySIntent(Var.contactClick.getPhone(), "");
			break;

		case R.id.dialog_view_profile_img_mesfree:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_mesfree.startAnimation(animFadein);
			Controller.getInstance().showInputAcountSendSMS();
			break;

		case R.id.dialog_view_profile_img_email:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_email.startAnimation(animFadein);
			UtilShareTxt.shareTextUrl("email");
			break;

		case R.id.dialog_view_profile_img_favorite:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_favorite.startAnimation(animFadein);
			// Adding stores Var.contactClick through addAccount. Removing first copies the
			// matching favorite's id onto Var.contactClick so deleteAccount hits that record. Both
			// paths then call getListAccountFavorite afterwards.
			if (!favourite) {
				favourite = true;
				img_favorite.setBackgroundDrawable(Controller
						.getActivitySave().getResources()
						.getDrawable(R.drawable.starok));
				UtilDatabase.getInstance().addAccount(Var.contactClick);
				UtilDatabase.getInstance().getListAccountFavorite();
			} else {
				favourite = false;
				for (int i = 0; i < Var.listFavorites.size(); i++) {
					if (Var.contactClick.getPhone().equals(
							Var.listFavorites.get(i).getPhone())) {
						Var.contactClick.setIdFavorite(Var.listFavorites.get(i)
								.getIdFavorite());
						break;
					}
				}
				img_favorite.setBackgroundDrawable(Controller
						.getActivitySave().getResources()
						.getDrawable(R.drawable.star));
				UtilDatabase.getInstance().deleteAccount(Var.contactClick);
				UtilDatabase.getInstance().getListAccountFavorite();
			}
			break;

		case R.id.dialog_view_profile_img_location:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_location.startAnimation(animFadein);
			// If the map is showing, it is hidden and the trace button colour is reset. If it is
			// hidden, showMap fetches again, and a not-found toast appears only when showMap
			// returns false.
			if (location_layout.getVisibility() == View.VISIBLE) {
				location_layout.setVisibility(View.GONE);
				img_trace.setBackgroundColor(getResources().getColor(
						R.color.nenTrace));
			} else {
				if (!showMap()) {
					Controller.toast(Controller.getActivitySave()
							.getResources()
							.getString(R.string.khongTimThayViTri));
				}
			}

			break;
		case R.id.traceLocation:
			animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
					R.layout.fade_in);
			img_trace.startAnimation(animFadein);

			// The button's tag is a String flag: "true" means all contacts are on the map.
			// Switching back redraws only the first contact. Both branches read friendContactList,
			// so without a location from showMap there is nothing to trace.
			if (friendContactList == null || friendContactList.size() <= 0) {
				Controller.toast(Controller.getActivitySave().getResources()
						.getString(R.string.khongTimThayViTri));
			} else if (img_trace.getTag().equals("true")) {
				img_trace.setTag("false");
				img_trace.setBackgroundColor(getResources().getColor(
						R.color.nenTrace));
				googleMap.clear();

				// Redraws entry 0 exactly as showMap does, but from the stored list and without
				// fetching again.
				Var.contactClick = friendContactList.get(0);
				location_layout.setVisibility(View.VISIBLE);
				Var.contactClick.log();
				LatLng friendlocation = new LatLng(Var.contactClick
						.getLatitude(), Var.contactClick.getLongitude());
				String time = Var.contactClick.getTime();
				if (time != null && time.length() > 0) {
					String[] cuttime = time.split(",");
					time = "At now";
					for (int i = 0; i < cuttime.length; i++) {
						String t = cuttime[i].trim();
						if (t.charAt(0) != '0') {
							time = t;
							break;
						}
					}
				}
				Log.d("friendlocation", friendlocation.longitude + " "
						+ friendlocation.latitude + " ----------"
						+ Var.contactClick.getName() + " <<<<");
				MarkerOptions marker = new MarkerOptions()
						.position(friendlocation)
						.title(Var.contactClick.getName()).snippet(time);
				String ss = Var.contactClick.getStatus();
				if (ss != null && ss.trim().length() > 0) {
					try {
						switch (Integer.parseInt(ss.charAt(1) + "")) {
						case 0:
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon));
							break;
						case 1:
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.home));
							break;
						case 2:
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.giaitri));
							break;
						case 3:
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.anuong));
							break;
						case 4:
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.muasam));
							break;
						case 5:
							marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.dulich));
							break;
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				googleMap.addMarker(marker).showInfoWindow();
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						friendlocation, 15));
				setHealth(Var.contactClick);
			} else {
				// Draws one marker per list entry using the same time and icon rules, except that
				// icon parse failures are ignored without printing. Only the first marker opens
				// its info window, and the camera centres on it at zoom 12, which is wider than
				// the single view.
				img_trace.setTag("true");
				img_trace.setBackgroundColor(getResources().getColor(
						R.color.nenTraceClick));
				googleMap.clear();
				for (int i = 0; i < friendContactList.size(); i++) {

					friendContactList.get(i).log();
					LatLng friendlocation = new LatLng(friendContactList.get(i)
							.getLatitude(), friendContactList.get(i)
							.getLongitude());
					String time = friendContactList.get(i).getTime();
					if (time != null && time.length() > 0) {
						String[] cuttime = time.split(",");
						time = "At now";
						for (int j = 0; j < cuttime.length; j++) {
							String t = cuttime[j].trim();
							if (t.charAt(0) != '0') {
								time = t;
								break;
							}
						}
					}
					MarkerOptions marker = new MarkerOptions()
							.position(friendlocation)
							.title(friendContactList.get(i).getName())
							.snippet(time);
					String ss = friendContactList.get(i).getStatus();
					if (ss != null && ss.trim().length() > 0) {
						try {
							switch (Integer.parseInt(ss.charAt(1) + "")) {
							case 0:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon));
								break;
							case 1:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.home));
								break;
							case 2:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.giaitri));
								break;
							case 3:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.anuong));
								break;
							case 4:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.muasam));
								break;
							case 5:
								marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.dulich));
								break;
							default:
								break;
							}
						} catch (Exception e) {
						}
					}
					if (i == 0) {
						googleMap.addMarker(marker).showInfoWindow();
						googleMap.animateCamera(CameraUpdateFactory
								.newLatLngZoom(friendlocation, 12));
					} else {
						googleMap.addMarker(marker);
					}
				}
				// Finds the contact for a tapped marker by recomputing each entry's time label and
				// comparing it with the marker snippet; the first equal entry gets setHealth, so
				// contacts sharing a label resolve to the earlier one. Returning true consumes the
				// tap, so the map skips its default handling and the info window is opened
				// explicitly.
				googleMap
						.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

							@Override
							public boolean onMarkerClick(Marker clickedMarker) {
								Controller.log("click : "
										+ clickedMarker.getTitle());
								clickedMarker.showInfoWindow();
								for (int i = 0; i < friendContactList.size(); i++) {
									String time = friendContactList.get(i)
											.getTime();
									if (time != null && time.length() > 0) {
										String[] cuttime = time.split(",");
										time = "At now";
										for (int j = 0; j < cuttime.length; j++) {
											String t = cuttime[j].trim();
											if (t.charAt(0) != '0') {
												time = t;
												break;
											}
										}
									}
									if (TextUtils.equals(clickedMarker.getSnippet(), time)) {
										setHealth(friendContactList.get(i));
										break;
									}
								}
								return true;
							}
						});
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared contact and the static map, so the next profile opened is rebuilt from
		// its own intent in reloadData.
		super.onDestroy();
		friendContactList = null;
		Var.contactClick = null;
		googleMap = null;
		img_trace = null;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Does nothing when Var.contactClick is already set, which is the usual case after
		// onCreate.
		reloadData();
	}

	/**
	 * When Var.contactClick is null, it builds a contact from the "contact" bundle extra using the
	 * keys name, phone, email and avatar; the intent must carry that bundle in this case.
	 */
	public void reloadData() {
		if (Var.contactClick == null) {
			Var.contactClick = new Contact();

			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra("contact");
			Var.contactClick.setName(bundle.getString("name"));
			Var.contactClick.setPhone(bundle.getString("phone"));
			Var.contactClick.setEmail(bundle.getString("email"));
			Var.contactClick.setAvatar(bundle.getString("avatar"));
		}
	}

}
