package com.samsung.android.sdk.healthdata;

class b extends IHealthDataObserver.Stub {
    /**
     * Every change is forwarded to this observer, which is fixed at construction.
     */
    final HealthDataObserver a;

    b(HealthDataObserver observer) {
        this.a = observer;
    }

    // Posts the change to the observer's handler when one is set, otherwise notifies directly.
    @Override
    public void onChange(String dataType) {
        if (HealthDataObserver.access$2700(this.a) != null) {
            // The message carries what=0 and the data type as obj.
            HealthDataObserver.access$2700(this.a).sendMessage(HealthDataObserver.access$2700(this.a).obtainMessage(0, dataType));
        } else {
            this.a.onChange(dataType);
        }
    }
}
