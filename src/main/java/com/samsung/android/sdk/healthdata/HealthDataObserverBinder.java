package com.samsung.android.sdk.healthdata;

class HealthDataObserverBinder extends IHealthDataObserver.Stub {
    /**
     * Every change is forwarded to this observer, which is fixed at construction.
     */
    final HealthDataObserver observer;

    HealthDataObserverBinder(HealthDataObserver observer) {
        this.observer = observer;
    }

    // Posts the change to the observer's handler when one is set, otherwise notifies directly.
    @Override
    public void onChange(String dataType) {
        if (HealthDataObserver.getHandler(this.observer) != null) {
            // The message carries what=0 and the data type as obj.
            HealthDataObserver.getHandler(this.observer).sendMessage(HealthDataObserver.getHandler(this.observer).obtainMessage(0, dataType));
        } else {
            this.observer.onChange(dataType);
        }
    }
}
