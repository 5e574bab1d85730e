/*
 * Preference click handler that opens a single-choice dialog of reminder items, with the stored
 * minutes value preselected.
 */
package de.torsatec.android.sdt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.ArrayAdapter;

import de.torsatec.android.util.pausing.DialogHolder;

/**
 * Listener fuer Single-Choice-Settings
 * 
 */
class SingleChoicePreferenceListener implements Preference.OnPreferenceClickListener {
	final String key;
	final DialogInterface.OnClickListener listener;
	final ArrayAdapter adapter;
	final AlertDialog.Builder builder;
	final SettingsActivity activity;

	SingleChoicePreferenceListener(SettingsActivity activity, String key, ArrayAdapter adapter, AlertDialog.Builder builder, DialogInterface.OnClickListener listener) {
		this.activity = activity;
		this.key = key;
		this.adapter = adapter;
		this.builder = builder;
		this.listener = listener;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		final int val = activity.settingsStore.getInt(key, 0);
		// Finds the first item whose minutes equal the stored value; a missing key reads as 0.
		int wert = -1;
		for (int i = 0, count = adapter.getCount(); i < count; ++i) {
			if (val == ((ReminderItem) adapter.getItem(i)).getMinutes()) {
				wert = i;
				break;
			}
		}
		// With no match, a positive value selects the last item and any other value selects index
		// 1. For example, with items of 0, 5, 15 and 60 minutes, a stored 30 selects index 3 and a
		// stored -1 selects index 1.
		if (-1 == wert && val > 0) {
			wert = adapter.getCount() - 1;
		}
		builder.setSingleChoiceItems(adapter, wert < 0 ? 1 : wert, listener);
		DialogHolder.replaceDialog(builder.create());
		return true;
	}
}
