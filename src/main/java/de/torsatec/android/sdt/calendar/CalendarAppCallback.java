package de.torsatec.android.sdt.calendar;

import android.app.Activity;
import android.app.Dialog;

import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.AppListAdapter;
import de.torsatec.android.util.pausing.AppListCallback;
import de.torsatec.android.util.pausing.DialogHolder;

/**
 * Callback Methode um den Choose-Kalender-App-Dialog zu oeffnen.
 */
final class CalendarAppCallback implements AppListCallback<AppListAdapter> {

	final PreferenceStore preferenceStore; // Store der Preferenzen

	final Activity activity; // Caller

	final int[] launchArgs; // Flags fuer die Activity

	CalendarAppCallback(Activity activity,
			PreferenceStore preferenceStore, int[] launchArgs) {
		this.activity = activity;
		this.preferenceStore = preferenceStore;
		this.launchArgs = launchArgs;
	}

	@Override
	public void onResult(AppListAdapter result, boolean cancelled) {

		// A cancelled or failed list load shows nothing.
		if (result == null || cancelled)
			return;

		Dialog d = CalendarAppChooser.createAppChooserDialog(activity,
				preferenceStore, result, launchArgs);

		// Nur anzeigen, solange die Activity nicht beendet wird.
		if (!activity.isFinishing()) {
			DialogHolder.replaceDialog(d);
		}

	}

}
