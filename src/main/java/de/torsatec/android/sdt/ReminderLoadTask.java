/*
 * Starts the wizard activity from the settings screen while a wizard dialog is shown. onPreExecute
 * shows DIALOG_WIZARD_RESULT and doInBackground hands off to launchWizard, which starts the
 * activity for a result. onPostExecute or onCancelled then removes the dialog again.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import de.torsatec.android.sdt.calendar.AppIntents;

public class ReminderLoadTask extends AsyncTask <Void, Void, Void> {
	final SettingsActivity activity;
	
	public ReminderLoadTask(SettingsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Void doInBackground(Void... params) {
		return launchWizard(params);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(Void param) {
		onWizardDone(param);
	}
	
	/**
	 * Zeigt den Wizard-Dialog an.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		de.torsatec.android.util.pausing.DialogUtils.showDialogSafely(activity, SettingsActivity.DIALOG_WIZARD_RESULT);
	}

	/**
	 * Startet den Wizard
	 * 
	 * @param params
	 *            die Parameter
	 */
	 protected Void launchWizard(final Void... params) {
		try {
			Intent intent = AppIntents.createWizardIntent(activity);
			// The wizard's result comes back to the settings activity's onActivityResult under
			// request code 7702.
			activity.startActivityForResult(intent, 7702);
		} catch (Throwable t) {
			if (Log.isLoggable("E", Log.ERROR)) {
				Log.e("E", "Fehler beim Starten des Wizard!", t);
			}
		}
		return null;
	}
	
	/**
	 * Schliesst den Wizard-Dialog
	 */
	 protected void onWizardDone(final Void result) {
		super.onPostExecute(result);
		activity.removeDialog(SettingsActivity.DIALOG_WIZARD_RESULT);
	}
	
	/**
	 * Schliesst den Wizard-Dialog beim Abbrechen.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		activity.removeDialog(SettingsActivity.DIALOG_WIZARD_RESULT);
	}
}
