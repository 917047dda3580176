package com.samsung.android.sdk.healthdata;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Stand-in for the Samsung Health SDK's HealthDataStore: the connection to the Samsung Health app.
// That app is a host that can't be had; what it holds on the device (granted permissions and the
// records per data type, oldest first) is kept here in memory.
public class HealthDataStore {
	public interface ConnectionListener {
		void onConnected();

		void onConnectionFailed(HealthConnectionErrorResult error);

		void onDisconnected();
	}

	static final Set<HealthPermissionManager.PermissionKey> granted = new HashSet<HealthPermissionManager.PermissionKey>();
	static final Map<String, List<Float>> records = new HashMap<String, List<Float>>();

	private final ConnectionListener listener;

	public HealthDataStore(Context context, ConnectionListener listener) {
		this.listener = listener;
	}

	public void connectService() {
		// Runs before connectService returns, unlike the Samsung Health SDK, which connects in the
		// background and may report failure.
		listener.onConnected();
	}

	public void disconnectService() {
		listener.onDisconnected();
	}

	// Empties the app on the device: no records, nothing granted.
	public static void reset() {
		granted.clear();
		records.clear();
	}
}
