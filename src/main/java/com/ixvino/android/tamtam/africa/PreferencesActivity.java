/*
 * Shows the main preference screen by putting a PreferenceFragment into the activity's content
 * area. That fragment writes the defaults from the same XML before inflating it.
 */
package com.ixvino.android.tamtam.africa;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.ixvino.android.AndroidUtils;

public class PreferencesActivity extends PreferenceActivity {

	private static Button mCancelButton;
	private static Button mConfirmButton;
	private CheckBox mAutoUpdateCheckBox;
	private CheckBox mHideReadCheckBox;
	private boolean autoUpdateEnabled = false;
	private boolean hideReadEnabled = false;
	
	@SuppressWarnings("deprecation")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment replaces whatever is in the platform content container, so the activity
		// needs no layout of its own.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new MainPrefsFragment()).commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void saveState() {
		boolean isCheckedAutoUpdate = mAutoUpdateCheckBox.isChecked();
		boolean isCheckedHideRead = mHideReadCheckBox.isChecked();
		// The changed flag is written only when a checkbox differs from its remembered value. For
		// example, autoUpdateEnabled false with the box checked writes true.
		if (autoUpdateEnabled != isCheckedAutoUpdate || hideReadEnabled != isCheckedHideRead) {
			AndroidUtils.saveBooleanPreference(this, "com.ixvino.android.tamtam.africa/key.source.status.changed", true);
		}
	}
	
	public static class MainPrefsFragment extends PreferenceFragment {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Load the preferences from an XML resource
			PreferenceManager.setDefaultValues(getActivity(), R.xml.main_prefs_screen, true);
			addPreferencesFromResource(R.xml.main_prefs_screen);
		}
	}
}
