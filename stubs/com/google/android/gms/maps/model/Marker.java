package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.TextView;

// Stand-in for Google Maps' Marker: shown as a label (title, snippet, icon) on the map view.
// The label carries its Marker as tag; the label with its info window open is selected.
public class Marker {
	private final MarkerOptions options;
	private final TextView label;

	public Marker(MarkerOptions options, TextView label) {
		this.options = options;
		this.label = label;
		label.setText(options.snippet == null ? options.title : options.title + "\n" + options.snippet);
		label.setCompoundDrawablesWithIntrinsicBounds(options.icon == null ? 0 : options.icon.resourceId, 0, 0, 0);
		label.setTag(this);
	}

	// Only one info window is open at a time.
	public void showInfoWindow() {
		ViewGroup map = (ViewGroup) label.getParent();
		for (int i = 0; i < map.getChildCount(); i++) {
			map.getChildAt(i).setSelected(map.getChildAt(i) == label);
		}
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}
}
