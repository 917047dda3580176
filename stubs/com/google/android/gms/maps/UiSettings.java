package com.google.android.gms.maps;

// Stand-in for Google Maps' UiSettings. The label view has no zoom controls.
public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
