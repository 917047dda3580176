package com.samsung.android.sdk.healthdata;

import android.content.Context;

// Stand-in for the Samsung Health SDK's HealthDataService. The stand-in host needs no set-up.
public class HealthDataService {
	public void initialize(Context context) {
	}
}
