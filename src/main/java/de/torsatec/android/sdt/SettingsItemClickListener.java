/*
 * Preference click handler that calls AppIntents.showEula with the settings activity and the
 * argument -1, then returns true so the click counts as handled.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

import de.torsatec.android.sdt.calendar.AppIntents;

/**
 * Listener fuer Einstellungen
 * 
 */
class SettingsItemClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	SettingsItemClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		AppIntents.showEula(activity, -1);
		return true;
	}
}
