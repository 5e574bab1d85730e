package de.torsatec.android.sdt.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import de.torsatec.sdt.ad.R;

/**
 * For devices without remote list adapters: rows are built locally and put into the RemoteViews.
 */
public class WidgetSimpleListUpdater implements WidgetListUpdater
{

	/**
	 * Refresh the list by setting it up again.
	 * 
	 * @param appWidgetId
	 * @param rv
	 * @param context
	 */
	@Override
	public void updateList(int appWidgetId, RemoteViews rv, Context context)
	{
		if (Log.isLoggable("WSDTRLOA", Log.DEBUG))
		{
			Log.d("WSDTRLOA", "updateList - ");
		}
		// as we don't have remote refresh, we need to refresh the list
		setupList(appWidgetId, rv, context);
	}

	/**
	 * Fill the list with the views of the list adapter.
	 * 
	 * @param appWidgetId
	 * @param rv
	 * @param context
	 */
	@Override
	public void setupList(int appWidgetId, RemoteViews rv, Context context)
	{
		if (Log.isLoggable("WSDTRLOA", Log.DEBUG))
		{
			Log.d("WSDTRLOA", "setupList - ");
		}
		// remove the references to the remote views
		rv.removeAllViews(R.id.widget_full_app_listView);

		// intent given to the list adapter
		final Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_USER_ACTION
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

		// Any failure leaves the list empty or partly filled, and is logged only.
		try
		{
			LegacyWidgetListAdapter listAdapter = new LegacyWidgetListAdapter(
					context, intent, appWidgetId);
			listAdapter.onCreate();

			// init the contained views
			final int max = listAdapter.getCount();
			for (int i = 0; i < max; i++)
			{
				rv.addView(R.id.widget_full_app_listView,
						listAdapter.getViewAt(i));
			}
		}
		catch (Exception e)
		{
			// ignore
			if (Log.isLoggable("WSDTRLOA", Log.ERROR))
			{
				Log.e("WSDTRLOA", "setupList - ", e);
			}
		}
	}
}
