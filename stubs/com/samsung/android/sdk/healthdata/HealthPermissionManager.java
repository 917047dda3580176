package com.samsung.android.sdk.healthdata;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// Stand-in for the Samsung Health SDK's HealthPermissionManager. Asked for permissions, the
// person grants them in the Samsung Health app; the grants stay in HealthDataStore.
public class HealthPermissionManager {
	public enum PermissionType {
		READ
	}

	public static class PermissionKey {
		private final String dataType;
		private final PermissionType type;

		public PermissionKey(String dataType, PermissionType type) {
			this.dataType = dataType;
			this.type = type;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof PermissionKey && ((PermissionKey) o).dataType.equals(dataType)
					&& ((PermissionKey) o).type == type;
		}

		@Override
		public int hashCode() {
			return dataType.hashCode() * 31 + type.hashCode();
		}
	}

	public static class PermissionResult {
		private final Map<PermissionKey, Boolean> resultMap;

		PermissionResult(Map<PermissionKey, Boolean> resultMap) {
			this.resultMap = resultMap;
		}

		public Map<PermissionKey, Boolean> getResultMap() {
			return resultMap;
		}
	}

	public HealthPermissionManager(HealthDataStore store) {
	}

	public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys) {
		// Every requested key is granted without asking, so each result is true, unlike Samsung
		// Health, where the person may refuse some.
		HealthDataStore.granted.addAll(keys);
		return new HealthResultHolder<PermissionResult>(new PermissionResult(isPermissionAcquired(keys)));
	}

	public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
		Map<PermissionKey, Boolean> result = new HashMap<PermissionKey, Boolean>();
		for (PermissionKey key : keys) {
			result.put(key, HealthDataStore.granted.contains(key));
		}
		return result;
	}
}
