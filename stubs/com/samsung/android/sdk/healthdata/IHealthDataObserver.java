package com.samsung.android.sdk.healthdata;

// Stand-in for the Samsung Health SDK's observer binder interface (what HealthDataObserverBinder extends).
public interface IHealthDataObserver {
	void onChange(String dataType);

	abstract class Stub implements IHealthDataObserver {
	}
}
