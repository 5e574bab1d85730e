/*
 * Serves widget rows from API 11 on, reusing the base adapter's loading and replacing in-range
 * rows with the card from EventItemViewBuilder. Clicks go through fill-in intents:
 * setOnClickIntent encodes the action and event text into a unique data URI. The platform merges
 * these intents into the collection's pending-intent template.
 */
package de.torsatec.android.sdt.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.torsatec.android.sdt.event.EventWrapper;

import java.net.URLEncoder;
import java.util.Map;

@TargetApi(11)
final class HoneycombWidgetListAdapter extends WidgetListAdapter implements RemoteViewsService.RemoteViewsFactory
{
	private final Context viewContext;
	private final int widgetId;

	public HoneycombWidgetListAdapter(final Context context, final Intent intent)
	{
		super(context, intent);
		this.viewContext = context;
		// Falls back to INVALID_APPWIDGET_ID when the launching intent carries no widget id.
		this.widgetId = intent.getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
	}

	@Override
	public RemoteViews getViewAt(final int n)
	{
		// super.getViewAt also creates the EventWrapper for an empty entry and parses its text, so
		// the wrapper read from items afterwards is filled. Out-of-range positions return the base
		// row.
		final RemoteViews viewAt = super.getViewAt(n);
		return (this.items != null && n < this.items.size()) ? EventItemViewBuilder.createItemView(this.viewContext, n, (EventWrapper) ((Map.Entry) this.items.get(n)).getValue(), this.preferences, this) : viewAt;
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
			// On an encoding failure, the unencoded text is kept for the URI.
			stringExtra = URLEncoder.encode(stringExtra, "UTF-8");
		}
		catch (Throwable t)
		{
			if (Log.isLoggable("WSDTVFNA", Log.ERROR))
			{
				Log.e("WSDTVFNA", "setOnClickIntent - URLEncoder - ", t);
			}
		}
		String s = "";
		final String stringExtra2 = intent.getStringExtra("de.torsatec.android.sdt.widget.EXTRA_ACTION");
		// The action extra selects the path segment, and an unknown action leaves the segment
		// empty.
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
		editorIntent.setData(Uri.parse("sdt://widget" + s + String.valueOf("/" + System.currentTimeMillis()) + "/" + stringExtra));
		editorIntent.putExtra("appWidgetId", this.widgetId);
		editorIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		rv.setOnClickFillInIntent(viewId, editorIntent);
	}
}
