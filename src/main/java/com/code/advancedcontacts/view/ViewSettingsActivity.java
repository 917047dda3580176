package com.code.advancedcontacts.view;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.code.advancedcontacts.R;

/**
 * Cai dat: tab mo dau (tabSelect), tu dong dong hop thoai viet tay so (autoOffDialogNumber) va
 * chu (autoOffDialogString). Gia tri nam trong SharedPreferences mac dinh, doc boi
 * UtilSharedPreferences.
 */
public class ViewSettingsActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.view_settings_preferenceactivity);
	}
}
