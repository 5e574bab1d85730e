/*
 * Preference click handler that starts a new CalendarLoadTask, which shows a progress dialog and
 * launches the tutorial activity. The task is kept in the activity's calendarLoadTask field, and
 * the click counts as handled.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

/**
 * Sync-Einstellungen
 * 
 */
class SyncClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	SyncClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if (null != activity.calendarLoadTask) {
			activity.calendarLoadTask = null;
		}
		activity.calendarLoadTask = new CalendarLoadTask(activity);
		activity.calendarLoadTask.execute();
		return true;
	}
}
