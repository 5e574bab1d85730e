/*
 * Runs the calendar event editor for a widget and reports each stage of its life by broadcast:
 * ACTION_CALLED on create, ACTION_STARTED on resume, ACTION_FINISHED on pause and finish, and
 * ACTION_CANCELLED on the cancel path. Each broadcast intent comes from refreshReminders and
 * carries the widget id plus every extra of the launching intent. Until the setup wizard has been
 * passed, creation opens the main screen instead and ends with RESULT_CANCELED.
 */
package de.torsatec.android.sdt.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.torsatec.android.sdt.EditActivity;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.widget.theme.ThemeLoader;
import de.torsatec.android.util.pausing.ItemPair;
import de.torsatec.sdt.ad.R;

public class WidgetSDTEditorActivity extends EditActivity {
	private static final String LOG_TAG = "WSDTEDA";

	protected ItemPair settings2;
	protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	private boolean created = false;

	@Override
	protected void onPauseInternal() {
		this.getListener();
		super.onPauseInternal();
	}

	@Override
	protected void onResumeInternal() {
		this.unregisterConnectivityReceiver();
		super.onResumeInternal();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		created = false;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// The created flag lets this setup run once per instance; onDestroy clears it.
		if(!this.created) {
			this.created = true;
			this.getConnectivityReceiver();
			settings2 = ThemeLoader.applyThemeAndLoad(this);
			appWidgetId = this.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// Without the wizard_passed flag (default false), the main screen is started and this
			// activity ends cancelled without the base editor being created.
			if (!settings2.secondary.getBoolean(this.getString(R.string.wizard_passed), false)) {
				super.onCreate(savedInstanceState);
				startActivity(AppIntents.createMainIntent((Context) this));
				this.getRecurrenceEndDate();
			}
			else {
				super.onCreate(savedInstanceState);
			}
		}
	}

	protected final Intent getConnectivityReceiver() {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
			Exception ex = new Exception("Call hierachy:");
			Log.v(LOG_TAG, "sendActionCalled - ", ex);
		}

		Intent intent = this.refreshReminders();
		intent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_CALLED");
		sendBroadcast(intent);
		return intent;
	}
	
	protected final Intent unregisterConnectivityReceiver() {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
			Exception ex = new Exception("Call hierachy:");
			Log.v(LOG_TAG, "sendActionStarted - ", ex);
		}
	
		Intent intent = this.refreshReminders();
		intent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_STARTED");
		sendBroadcast(intent);
		return intent;
	}

	protected final Intent registerConnectivityReceiver() {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
			Exception ex = new Exception("Call hierachy:");
			Log.v(LOG_TAG, "sendActionCancelled - ", ex);
		}
	
		Intent intent = this.refreshReminders();
		intent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_CANCELLED");
		sendBroadcast(intent);
		return intent;
	}
	
	protected final Intent getListener() {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
			Exception ex = new Exception("Call hierachy:");
			Log.v(LOG_TAG, "sendActionFinished - ", ex);
		}
	
		Intent intent = this.refreshReminders();
		intent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_FINISHED");
		sendBroadcast(intent);
		return intent;
	}
	
	protected final Intent refreshReminders() {
		Intent intent = new Intent();
		intent.setPackage(getPackageName());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
		// Extras from the launching intent are added after the id, so a widget id among them
		// replaces appWidgetId in the broadcast.
		intent.putExtras(this.getIntent());
		return intent;
	}
	
	protected final void getRecurrenceEndDate() {
		this.finishWithResult(null);
	}
	
	/**
	 * Always reports RESULT_CANCELED, attaching the given intent only when it is not null. It
	 * calls super.finish() directly, so this path broadcasts ACTION_CANCELLED but not
	 * ACTION_FINISHED.
	 */
	protected final void finishWithResult(Intent resultIntent) {
		if (resultIntent != null) {
			setResult(Activity.RESULT_CANCELED, resultIntent);
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		this.registerConnectivityReceiver();
		super.finish();
	}
	
	protected void saveEvent() {

	}

	@Override
	public final void finish() {
		// Ordinary finishes run the saveEvent hook, empty here, before broadcasting
		// ACTION_FINISHED.
		this.saveEvent();
		this.getListener();
		super.finish();
	}

	@Override
	public final void onBackPressed() {
		// Back never reaches finish(); it ends through finishWithResult with RESULT_CANCELED.
		this.getRecurrenceEndDate();
	}
}
