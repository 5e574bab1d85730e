/*
 * Clipboard listener bound to one widget id that turns clipboard changes into an in-package
 * broadcast and a cleared clip into a widget refresh through the update service. On a change it
 * reads the current paste texts from the service's clipboard helper and copies them into the
 * broadcast as a string list.
 */
package de.torsatec.android.sdt.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.torsatec.android.compat.clipboard.IClipboard;

import java.util.ArrayList;

class ClipboardWidgetListener implements IClipboard.ClipboardChangedListener
{

	final WidgetSDTUpdateService service;

	final int appWidgetId;

	final Context context;

	final RemoteViews views;

	ClipboardWidgetListener(WidgetSDTUpdateService service, int appWidgetId,
			Context context, RemoteViews views)
	{
		super();
		this.service = service;
		this.appWidgetId = appWidgetId;
		this.context = context;
		this.views = views;
	}

	@Override
	public void clipboardChanged()
	{
		final String[] results = this.service.clipboardCompat.getPasteText();
		//send a broadcast, carrying the results if any are available.
		final Intent intent = new Intent();
		intent.setPackage(this.context.getPackageName());
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, this.appWidgetId);
		// With no texts (null or an empty array) the intent gets no action and no list extra, but
		// it is still sent, carrying only the widget id.
		if (results != null && results.length > 0)
		{
			intent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CLIPBOARD_CHANGED");
			final ArrayList<String> extraArray = new ArrayList<String>();
			for (String string : results)
			{
				extraArray.add(string);
			}
			intent.putStringArrayListExtra(
					"de.torsatec.android.sdt.widget.EXTRA_WIDGET_SDT_CLIPBOARD_TEXT_LIST",
					extraArray);
		}

		this.context.sendBroadcast(intent);
	}

	@Override
	public void clipboardPrimaryClipCleared()
	{
		// update the UI to indicate the cleared clip
		WidgetSDTUpdateService.updateWidgetAfterClear(this.service,
				this.appWidgetId,
				this.views, this.context, null);
	}
}
