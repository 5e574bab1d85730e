/*
 * Preference click handler that starts a new ReminderLoadTask, which launches the wizard behind a
 * dialog. The task is kept in the activity's reminderLoadTask field, and the click counts as
 * handled.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

/**
 * Startet den Wizard
 * 
 */
class WizardClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	WizardClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (null != activity.reminderLoadTask) {
			activity.reminderLoadTask = null;
		}
		activity.reminderLoadTask = new ReminderLoadTask(activity);
		activity.reminderLoadTask.execute();
		return true;
	}
}
