/*
 * Preference click handler that opens the system language settings when the device can resolve
 * them. Otherwise it disables the preference it was built with, and it reports each click as
 * handled.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

import de.torsatec.android.util.pausing.LanguageSettings;

class PreferenceDisableClickListener implements Preference.OnPreferenceClickListener {
	/**
	 * The preference to disable; it is set at construction and may differ from the one passed to
	 * onPreferenceClick.
	 */
	final Preference preference;
	final SettingsActivity activity;

	PreferenceDisableClickListener(SettingsActivity activity, Preference preference) {
		this.activity = activity;
		this.preference = preference;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onPreferenceClick(Preference clickedPreference) {
		// Spracheinstellungen oeffnen
		if (LanguageSettings.canResolveLanguageSettings(activity)) {
			LanguageSettings.openLanguageSettings(activity);
		} else {
			// Only disables it when the device cannot resolve the language settings screen.
			preference.setEnabled(false);
		}
    	return true;
	}
}
