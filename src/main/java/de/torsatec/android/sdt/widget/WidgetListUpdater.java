package de.torsatec.android.sdt.widget;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Two strategies for filling the widget list: a remote adapter, or views added by hand.
 */
public interface WidgetListUpdater
{

	/**
	 * Update the integrated list of the widget.
	 * 
	 * @param appWidgetId
	 * @param rv
	 * @param context
	 */
	public void updateList(int appWidgetId, RemoteViews rv, Context context);

	/**
	 * Setup the integrated list.
	 * 
	 * @param appWidgetId
	 * @param rv
	 * @param context
	 */
	public void setupList(int appWidgetId, RemoteViews rv, Context context);

}
