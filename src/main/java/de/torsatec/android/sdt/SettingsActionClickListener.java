/*
 * Preference click handler that passes the settings activity to SettingsActivity.reportProblem and
 * reports the click as handled. The method is final, so subclasses cannot change this.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

/**
 * Erweiterter Listener fuer Einstellungen
 * 
 */
class SettingsActionClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	SettingsActionClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		SettingsActivity.reportProblem(activity);
		return true;
	}
}
