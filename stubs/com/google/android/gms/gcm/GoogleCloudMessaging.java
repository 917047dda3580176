package com.google.android.gms.gcm;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.UUID;

// Stand-in for Google Play services' GoogleCloudMessaging: registration ids are made on the
// device from the app's package, the device's ANDROID_ID and the sender ids.
public class GoogleCloudMessaging {
	private static GoogleCloudMessaging instance;
	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	// The same app, device and senders always get the same id.
	public String register(String... senderIds) throws IOException {
		// No network call and no main-thread check, unlike Play services, where register blocks
		// and throws IOException when run on the main thread.
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		String key = context.getPackageName() + ":" + androidId + ":" + TextUtils.join(",", senderIds);
		return UUID.nameUUIDFromBytes(key.getBytes("UTF-8")).toString();
	}

	// The next getInstance makes a new one.
	public void close() {
		synchronized (GoogleCloudMessaging.class) {
			instance = null;
		}
	}
}
