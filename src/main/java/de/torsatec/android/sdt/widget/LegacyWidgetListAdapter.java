/*
 * Serves widget rows on the pre-collection path, using the base row with a divider view appended.
 * Each clickable view gets its own activity PendingIntent, whose data URI carries the action, a
 * timestamp and the encoded event text.
 */
package de.torsatec.android.sdt.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import de.torsatec.sdt.ad.R;

import java.net.URLEncoder;

final class LegacyWidgetListAdapter extends WidgetListAdapter
{
	private final Context viewContext;
	private final int widgetId;

	public LegacyWidgetListAdapter(final Context context, final Intent intent, final int widgetId)
	{
		super(context, intent);
		this.viewContext = context;
		this.widgetId = widgetId;
	}

	@Override
	public RemoteViews getViewAt(final int n)
	{
		final RemoteViews viewAt = super.getViewAt(n);
		// The divider is appended even for out-of-range positions, because the base method always
		// returns a row.
		viewAt.addView(R.id.widget_list_item_layout, new RemoteViews(this.viewContext.getPackageName(), R.layout.widget_list_item_divider_v10));
		return viewAt;
	}

	@Override
	protected void setOnClickIntent(final RemoteViews rv, final int viewId, final Intent intent)
	{
		final Intent editorIntent = new Intent();
		editorIntent.fillIn(intent, Intent.FILL_IN_DATA);
		editorIntent.putExtras(intent);
		String stringExtra = intent.getStringExtra(WidgetSDTEditActivity.eventTextExtra);
		try
		{
			stringExtra = URLEncoder.encode(stringExtra, "UTF-8");
		}
		catch (Throwable t)
		{
			if (Log.isLoggable("WSDTVFOA", Log.ERROR))
			{
				Log.e("WSDTVFOA", "setOnClickIntent - URLEncoder - ", t);
			}
		}
		String s = "";
		final String stringExtra2 = intent.getStringExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION");
		if ("de.torsatec.android.sdt.widget.EXTRA_ACTION_EDIT_EVENT".compareTo(stringExtra2) == 0)
		{
			s = "/edit";
		}
		else if ("de.torsatec.android.sdt.widget.EXTRA_ACTION_SAVE_EVENT".compareTo(stringExtra2) == 0)
		{
			s = "/save";
		}
		else if ("de.torsatec.android.sdt.widget.EXTRA_ACTION_DELETE_EVENT".compareTo(stringExtra2) == 0)
		{
			s = "/delete";
		}
		// The per-action, timestamped data keeps these intents from matching each other under
		// filterEquals, so FLAG_UPDATE_CURRENT with request code 0 does not make views share one
		// PendingIntent.
		editorIntent.setData(Uri.parse("sdt://widget" + s + String.valueOf("/" + System.currentTimeMillis()) + "/" + stringExtra));
		editorIntent.putExtra("appWidgetId", this.widgetId);
		editorIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// FLAG_IMMUTABLE keeps the extras fixed as built here.
		rv.setOnClickPendingIntent(viewId, PendingIntent.getActivity(this.viewContext, 0, editorIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
