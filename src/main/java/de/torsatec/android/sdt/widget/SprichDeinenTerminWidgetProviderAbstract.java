/*
 * An app-widget provider base class whose onUpdate builds a RemoteViews for every widget id from
 * the layout that getLayoutId returns. Its button is bound to a PendingIntent that opens
 * SDTWidgetActivity with an auto-start extra set to true. Subclasses choose only the layout; the
 * intent, flags and button binding are the same for all sizes.
 */
package de.torsatec.android.sdt.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.torsatec.sdt.ad.R;

abstract public class SprichDeinenTerminWidgetProviderAbstract extends AppWidgetProvider {

	/**
	 * This extra key is put as true on every launch intent built in onUpdate.
	 */
	private static final String SPRACHEINGABE_AUTOSTARTEN_EXTRA = "de.torsatec.android.sdt.Activity.AUTO_START";

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		for (int widgetId : appWidgetIds) {
			final Intent startSpeechIntentPackage = new Intent(context, SDTWidgetActivity.class)
				.putExtra(SPRACHEINGABE_AUTOSTARTEN_EXTRA, true)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Request code 0 and an intent that is the same for every id mean all widgets share
			// one PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras, and FLAG_IMMUTABLE
			// keeps senders from filling in the intent.
			final PendingIntent startSpeechActivityPending = PendingIntent.getActivity(context, 0, startSpeechIntentPackage,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), getLayoutId());
			remoteViews.setOnClickPendingIntent(R.id.widget_button, startSpeechActivityPending);
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}
	}

	protected abstract int getLayoutId();
}
