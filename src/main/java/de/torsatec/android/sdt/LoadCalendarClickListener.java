/*
 * Preference click handler that calls cancelAppInfoLoad on the activity and then starts a fresh
 * AppInfoTask, stored in appInfoTask. Returning true marks the click as handled.
 */
package de.torsatec.android.sdt;

import android.preference.Preference;

class LoadCalendarClickListener implements Preference.OnPreferenceClickListener {
	final SettingsActivity activity;
	
	LoadCalendarClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.cancelAppInfoLoad();
		if (null != activity.appInfoTask) {
			activity.appInfoTask = null;
		}
		activity.appInfoTask = new AppInfoTask(activity);
		activity.appInfoTask.execute();
		return true;
	}
}
