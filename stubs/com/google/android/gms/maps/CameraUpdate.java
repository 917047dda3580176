package com.google.android.gms.maps;

// Stand-in for Google Maps' CameraUpdate. The label view has no camera, so it has no effect.
public class CameraUpdate {
}
