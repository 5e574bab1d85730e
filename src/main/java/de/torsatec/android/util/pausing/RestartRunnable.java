/*
 * Restarts an activity: it finishes the given one and starts a fresh instance of the target class.
 */
package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.content.Intent;

final class RestartRunnable implements Runnable {

	final Activity activity;
	final Class activityClass;

	RestartRunnable(Activity activity, Class activityClass) {
		this.activity = activity;
		this.activityClass = activityClass;
	}

	@Override
	public void run() {
		activity.finish();
		// A null class restarts the activity's own class; CLEAR_TOP removes activities stacked
		// above an existing instance of the target.
		Intent intent = new Intent(activity, activityClass==null ? activity.getClass() : activityClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
