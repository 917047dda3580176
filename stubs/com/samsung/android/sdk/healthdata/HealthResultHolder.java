package com.samsung.android.sdk.healthdata;

// Stand-in for the Samsung Health SDK's HealthResultHolder: the stand-in host answers at once,
// so the listener gets the result as soon as it is set.
public class HealthResultHolder<T> {
	public interface ResultListener<T> {
		void onResult(T result);
	}

	private final T result;

	HealthResultHolder(T result) {
		this.result = result;
	}

	public void setResultListener(ResultListener<T> listener) {
		listener.onResult(result);
	}
}
