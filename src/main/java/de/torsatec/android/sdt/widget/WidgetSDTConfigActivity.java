/*
 * Opens the settings screen for a result. When that screen returns under its request code, it
 * broadcasts a config-changed action to this app and then finishes OK.
 */
package de.torsatec.android.sdt.widget;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.torsatec.android.sdt.calendar.AppIntents;

public class WidgetSDTConfigActivity extends WidgetBaseActivity {
	private static final String LOG_TAG = "WSDCA";
	/**
	 * The request code that onActivityResult checks before it sends the config-changed broadcast.
	 */
	private static final int RESULT_CONFIG_WIDGET_CODE = 7700;
	private static final String WIDGET_SDT_ACTION_CONFIG_CHANGED = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CONFIG_CHANGED";

	@Override
	protected void setupContent(final Bundle bundle) {
		startActivityForResult(AppIntents.createSettingsIntent(this), RESULT_CONFIG_WIDGET_CODE);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (RESULT_CONFIG_WIDGET_CODE == requestCode) {
			sendConfigChanged();
		}

		// The activity finishes OK for any request code or result code, including a cancelled
		// settings screen.
		finishOk();
	}

	private void sendConfigChanged() {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) Log.v(LOG_TAG, "sendConfigChangedSignalToWidget - ");

		Intent i = new Intent();
		i.setPackage(getPackageName());
		i.setAction(WIDGET_SDT_ACTION_CONFIG_CHANGED);
		sendBroadcast(i);
	}

}
