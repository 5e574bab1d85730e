/*
 * Handles session error codes: 4 and 2 post a ShowErrorDialogTask to the activity's UI thread, 6
 * stops the manager's session, and any other code is ignored.
 */
package de.torsatec.android.vactions.voice;

import android.app.Activity;

import de.torsatec.android.vactions.core.ErrorListener;

class ErrorCodeListener implements ErrorListener {
	final AppointmentManager manager;

	ErrorCodeListener(AppointmentManager m, Activity a) {
		this.manager = m;
		this.activity = a;
	}

	final Activity activity;

	@Override
	public void onError(final int errorCode) {
		if (errorCode == 4
				|| errorCode == 2) {
		
			ShowErrorDialogTask task = new ShowErrorDialogTask(this);
			
			activity.runOnUiThread(task);
				
		} else if (errorCode == 6) {
			manager.dispatcher.session.stop();
		}
	}
}
