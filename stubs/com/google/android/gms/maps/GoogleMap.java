package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

// Stand-in for Google Maps' GoogleMap. No map renderer can be had: the map is a vertical list of
// marker labels; tapping a label clicks its marker.
public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final LinearLayout view;
	private final UiSettings uiSettings = new UiSettings();
	private OnMarkerClickListener markerClickListener;

	GoogleMap(LinearLayout view) {
		this.view = view;
	}

	// The labels have one look and no my-location layer.
	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void clear() {
		view.removeAllViews();
	}

	public Marker addMarker(MarkerOptions options) {
		TextView label = new TextView(view.getContext());
		final Marker marker = new Marker(options, label);
		label.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// As on the map: without a listener, or when it returns false, the info window opens.
				if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
					// Google Maps also moves the camera to centre the marker here; the label list
					// has no camera to move.
					marker.showInfoWindow();
				}
			}
		});
		view.addView(label);
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}
}
