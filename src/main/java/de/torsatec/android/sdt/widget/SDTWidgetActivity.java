/*
 * This is the widget-launched form of the main activity. On devices older than Honeycomb it
 * finishes itself when the user leaves it, but only while the Google speech search box preference
 * is off.
 */
package de.torsatec.android.sdt.widget;

import android.os.Build;
import android.preference.PreferenceManager;

import de.torsatec.android.sdt.SprichDeinenTerminActivity;
import de.torsatec.sdt.ad.R;

public class SDTWidgetActivity extends SprichDeinenTerminActivity {

	@Override
	protected void onUserLeaveHint() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.verwende_google_sprachsuche_box_key),
									Boolean.valueOf(getString(R.string.verwende_google_sprachsuche_box_default_value))))
				finish();
		// The base handling still runs, even after finish() has been requested.
		super.onUserLeaveHint();
	}

}
