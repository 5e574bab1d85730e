/*
 * Base for the widget's activities that reports each lifecycle stage as an in-package broadcast
 * carrying the widget id and the launch intent's extras. Creation sends called, resume sends
 * started, pause or a normal finish sends finished, and a cancelled finish sends cancelled.
 * Creation applies the theme and reads the widget id, then sends users who have not passed the
 * wizard to the main screen instead of calling setupContent. Subclasses end through finishOk or
 * finishCancelled, which set the result before closing.
 */
package de.torsatec.android.sdt.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.widget.theme.ThemeLoader;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.ItemPair;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

abstract class WidgetBaseActivity extends Activity
{

	/**
	 * Widget id from the launch intent, 0 when the extra is absent; copied into every broadcast.
	 */
	protected int widgetId = 0;

	protected ItemPair settings;

	/**
	 * Guards onCreate so its setup runs once per instance; reset in onDestroy.
	 */
	private boolean created = false;

	@Override
	protected void onPause()
	{
		// Pausing closes any toast and dialog and reports finished, so a finished broadcast can be
		// sent here and again when the activity finishes.
		ToastUtils.cancelToast();
		DialogHolder.dismissCurrent();
		sendActionFinished();
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		sendActionStarted();
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		this.created = false;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		if (!this.created)
		{
			this.created = true;
			// The called broadcast goes out before the theme and widget id are loaded, so it
			// carries id 0 unless the copied launch extras supply one.
			sendActionCalled();
			super.onCreate(savedInstanceState);
			this.settings = ThemeLoader.applyThemeAndLoad(this);
			this.widgetId = getIntent().getIntExtra(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

			if (!this.settings.secondary.getBoolean(getString(
					R.string.wizard_passed), false))
			{
				startActivity(AppIntents.createMainIntent((Context) this));
				finishCancelled();
			}
			else
			{
				setupContent(savedInstanceState);
			}
		}
	}

	protected abstract void setupContent(Bundle savedInstanceState);

	protected final Intent sendActionCalled()
	{
		if (Log.isLoggable("WSDTBA",
				Log.VERBOSE))
		{
			Log.v("WSDTBA",
					"sendActionCalled - ", new Exception("Call hierachy:"));
		}
		final Intent callIntent = createActionIntent();
		callIntent
				.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_CALLED");
		sendBroadcast(callIntent);
		return callIntent;
	}

	protected final Intent sendActionStarted()
	{
		if (Log.isLoggable("WSDTBA",
				Log.VERBOSE))
		{
			Log.v("WSDTBA",
					"sendActionStarted - ", new Exception("Call hierachy:"));
		}
		final Intent callIntent = createActionIntent();
		callIntent
				.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_STARTED");
		sendBroadcast(callIntent);
		return callIntent;
	}

	protected final Intent sendActionCancelled()
	{
		if (Log.isLoggable("WSDTBA",
				Log.VERBOSE))
		{
			Log.v("WSDTBA",
					"sendActionCancelled - ", new Exception("Call hierachy:"));
		}
		final Intent callIntent = createActionIntent();
		callIntent
				.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_CANCELLED");
		sendBroadcast(callIntent);
		return callIntent;
	}

	protected final Intent sendActionFinished()
	{
		if (Log.isLoggable("WSDTBA",
				Log.VERBOSE))
		{
			Log.v("WSDTBA",
					"sendActionFinished - ", new Exception("Call hierachy:"));
		}
		final Intent callIntent = createActionIntent();
		callIntent
				.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_FINISHED");
		sendBroadcast(callIntent);
		return callIntent;
	}

	protected final Intent createActionIntent()
	{
		final Intent callIntent = new Intent();
		callIntent.setPackage(getPackageName());
		callIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.widgetId);
		// Launch extras are merged after the id, so an EXTRA_APPWIDGET_ID in the launch intent
		// overrides widgetId.
		callIntent.putExtras(getIntent());
		return callIntent;
	}

	protected final void finishOk()
	{
		finishWithResult((Intent) null);
	}

	protected final void finishWithResult(Intent resultIntent)
	{
		if (resultIntent != null)
		{
			setResult(RESULT_OK, resultIntent);
		}
		else
		{
			setResult(RESULT_OK);
		}
		sendActionFinished();
		// super.finish is called directly, so the overriding finish does not run onFinishing or
		// send a second finished broadcast.
		super.finish();
	}

	protected final void finishCancelled()
	{
		finishCancelledWithResult(null);
	}

	protected final void finishCancelledWithResult(Intent resultIntent)
	{
		if (resultIntent != null)
		{
			setResult(RESULT_CANCELED, resultIntent);
		}
		else
		{
			setResult(RESULT_CANCELED);
		}
		sendActionCancelled();
		// Calling super.finish skips onFinishing and the finished broadcast, so a cancelled end
		// reports only cancelled.
		super.finish();
	}

	/**
	 * Here you may clean up stuff.
	 */
	protected void onFinishing()
	{
		// nothing here by default.
	}

	/**
	 * Always send the finishing callback.
	 */
	@Override
	public final void finish()
	{
		onFinishing();
		sendActionFinished();
		super.finish();
	}

	/**
	 * On back pressed (without any other handler) finish cancelled.
	 */
	@Override
	public final void onBackPressed()
	{
		finishCancelled();
	}
}
