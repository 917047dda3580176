package com.code.advancedcontacts.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Vi tri cuoi cung ma may biet (GPS truoc, roi mang); 0 khi chua co vi tri.
 */
public class UtilGPSTracker {
	private final LocationManager locationManager;

	public UtilGPSTracker(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	private Location getLocation() {
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		return location;
	}

	public double getLatitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		Location location = getLocation();
		return location == null ? 0 : location.getLongitude();
	}
}
