package de.torsatec.android.sdt.widget;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import de.torsatec.sdt.ad.R;

/**
 * Remote-adapter list; only the manager is told the data changed, so views are not rebuilt.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetRemoteListUpdater implements WidgetListUpdater
{

	/**
	 * Update the integrated list.
	 * 
	 * @param appWidgetId
	 * @param rv
	 * @param context
	 */
	@Override
	public void updateList(int appWidgetId, RemoteViews rv, Context context)
	{
		final AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(context);
		widgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
				R.id.widget_full_app_listView);
	}

	/**
	 * Setup the integrated list.
	 * 
	 * @param appWidgetId
	 * @param rv
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setupList(int appWidgetId, RemoteViews rv, Context context)
	{
		final Intent svcIntent = new Intent(context,
				WidgetSDTService.class);

		// Add the app widget ID to the intent extras.
		svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

		// encode the extras into the data URI
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));

		try
		{
			final Class<?>[] paramTypesHoneycomb = {
					int.class, Intent.class
			};
			final Class<?>[] paramTypesPreHoneycomb = {
					int.class, int.class, Intent.class
			};

			final Object[] argsHoneycomb = {
					R.id.widget_full_app_listView,
					svcIntent
			};
			final Object[] argsPreHoneycomb = {
					appWidgetId,
					R.id.widget_full_app_listView,
					svcIntent
			};

			// versions after Honeycomb take the call without the widget id
			final Object[] args = (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
					? argsHoneycomb : argsPreHoneycomb);
			final Class<?>[] params = (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
					? paramTypesHoneycomb : paramTypesPreHoneycomb);
			rv.getClass()
					.getMethod(
							"setRemoteAdapter", params).invoke(rv,
							args);
		}
		catch (Throwable ex)
		{
			// If the reflective call fails in any way, the deprecated 3-argument call is used.
			rv.setRemoteAdapter(appWidgetId, R.id.widget_full_app_listView,
					svcIntent);
		}

		// Create an intent to launch Edit Activity
		final Intent editIntent = new Intent(
				context, WidgetSDTEditActivity.class);
		editIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Set the pending intent template for this item to allow dynamic intents to edit
		rv.setPendingIntentTemplate(
				R.id.widget_full_app_listView,
				WidgetSDTUpdateService.createPendingEditIntent(appWidgetId,
						editIntent, context));
	}

}
