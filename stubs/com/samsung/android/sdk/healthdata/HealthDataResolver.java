package com.samsung.android.sdk.healthdata;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the Samsung Health SDK's HealthDataResolver, reduced to what the app needs: insert
// a record of a data type (e.g. "com.samsung.health.step_count") and read the latest one.
public class HealthDataResolver {
	public HealthDataResolver(HealthDataStore store) {
	}

	public void insert(String dataType, float value) {
		List<Float> list = HealthDataStore.records.get(dataType);
		if (list == null) {
			list = new ArrayList<Float>();
			HealthDataStore.records.put(dataType, list);
		}
		list.add(value);
	}

	// null when the type has no record.
	public Float readLatest(String dataType) {
		List<Float> list = HealthDataStore.records.get(dataType);
		return list == null ? null : list.get(list.size() - 1);
	}
}
