package com.samsung.android.sdk.healthdata;

import android.os.Handler;

// Stand-in for the Samsung Health SDK's HealthDataObserver: told when a data type changes, on its
// handler when it has one (HealthDataObserverBinder posts there through getHandler).
public abstract class HealthDataObserver {
	private final Handler handler;

	public HealthDataObserver(Handler handler) {
		this.handler = handler;
	}

	public abstract void onChange(String dataType);

	static Handler getHandler(HealthDataObserver observer) {
		return observer.handler;
	}
}
