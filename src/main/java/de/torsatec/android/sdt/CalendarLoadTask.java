package de.torsatec.android.sdt;

import android.os.AsyncTask;

/**
 * Shows a sync dialog while the tutorial activity is being started, and closes it afterwards.
 */
public class CalendarLoadTask extends AsyncTask <Void, Void, Void> {
	final SettingsActivity activity;

	public CalendarLoadTask(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Void doInBackground(Void... params) {
		return syncInBackground(params);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(Void param) {
		onSyncDone(param);
	}
	
	/**
	 * Zeigt den Sync-Dialog an.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		de.torsatec.android.util.pausing.DialogUtils.showDialogSafely(activity, SettingsActivity.DIALOG_PROGRESS);
	}
	
	/**
	 * Startet die Activity mit dem Request-Code 7706.
	 * 
	 * @param params
	 *            die Parameter
	 */
	 protected Void syncInBackground(final Void... params) {
		// Request code 7706 must match the code SyncRunner handles in onTutorialResult; the result
		// here is ignored.
		if(TutorialController.startTutorialActivity(activity, 7706)) {
			// nichts tun
		}
		return null;
	}
	
	/**
	 * Schliesst den Sync-Dialog
	 */
	 protected void onSyncDone(final Void result) {
		super.onPostExecute(result);
		// Runs on the UI thread after the background step.
		activity.removeDialog(SettingsActivity.DIALOG_PROGRESS);
	}
	
	/**
	 * Schliesst den Sync-Dialog beim Abbrechen.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Removes the dialog on cancellation as well, so it cannot remain on screen.
		activity.removeDialog(SettingsActivity.DIALOG_PROGRESS);
	}
}
