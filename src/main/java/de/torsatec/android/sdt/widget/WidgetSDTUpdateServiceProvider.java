/*
 * Widget provider that forwards broadcasts and lifecycle callbacks to WidgetSDTUpdateService as
 * service starts. It tags each start with an action and an action extra so the service can tell
 * enable, receive and update apart. Received intents are passed on with all their extras and with
 * their original action in the action extra.
 */
package de.torsatec.android.sdt.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class WidgetSDTUpdateServiceProvider extends AppWidgetProvider
{

	private static String emptyText = "";

	public WidgetSDTUpdateServiceProvider()
	{
		super();
	}

	@Override
	public void onEnabled(Context context)
	{
		Intent serviceIntent = new Intent(context.getApplicationContext(),
				WidgetSDTUpdateService.class);
		serviceIntent.putExtra(
				"de.torsatec.android.sdt.widget.EXTRA_APP_WIDGET_ACTION",
				"de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_ENABLE");
		serviceIntent
				.setAction("de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_ENABLE");
		context.startService(serviceIntent);

		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent serviceIntent = new Intent(context.getApplicationContext(),
				WidgetSDTUpdateService.class);
		serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		// An empty or missing action becomes the receive action; for example, an intent whose
		// action is null is forwarded with the receive action as its extra.
		serviceIntent
				.putExtra(
						"de.torsatec.android.sdt.widget.EXTRA_APP_WIDGET_ACTION",
						(intent == null || TextUtils.isEmpty(intent.getAction()) ? "de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_RECEIVE"
								: intent.getAction()));
		serviceIntent
				.setAction("de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_RECEIVE");
		serviceIntent.putExtras(intent);
		context.startService(serviceIntent);

		// super.onReceive still dispatches to onEnabled and onUpdate, so enable and update
		// broadcasts start the service twice: once here and once from those callbacks.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)
	{
		// retrieve IDs for the current widget
		final ComponentName cn = new ComponentName(context,
				WidgetSDTUpdateServiceProvider.class);
		// The ids passed in are not used; every id registered for this provider is looked up, so
		// one update refreshes every placed instance.
		int[] appWidgetIdsCurrent = appWidgetManager.getAppWidgetIds(cn);

		// Build the intent to call the service
		Intent intent = new Intent(context.getApplicationContext(),
				WidgetSDTUpdateService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				appWidgetIdsCurrent);
		intent.putExtra("de.torsatec.android.sdt.widget.EXTRA_APP_WIDGET_ACTION",
				"de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_UPDATE");
		intent.setAction("de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_UPDATE");

		// Update the widgets via the service
		context.startService(intent);
	}

}
