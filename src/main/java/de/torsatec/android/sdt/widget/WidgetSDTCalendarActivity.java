/*
 * A short activity that starts a calendar app through CalendarAppChooser, excluded from recents,
 * using FullVersionPreferences. It then finishes with an OK result.
 */
package de.torsatec.android.sdt.widget;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.sdt.speech.FullVersionPreferences;

public class WidgetSDTCalendarActivity extends WidgetBaseActivity {
	private static final String LOG_TAG = "WSDTCA";

	@Override
	protected void setupContent(final Bundle bundle) {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE))
			Log.v(LOG_TAG, "onCreateAfterSuper - ");

		final FullVersionPreferences prefs = new FullVersionPreferences(this);

		CalendarAppChooser.startCalendarActivity(this, prefs, Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		// The activity finishes right after starting the calendar activity and does not wait for
		// it.
		finishOk();
	}

}
