/*
 * Save step for the edit activity: the full version saves the event directly. Any other version
 * shows the full-version dialog and, unless the dialog reports it is disabled, starts the ad
 * activity for a result with request code 3331.
 */
package de.torsatec.android.sdt.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import de.torsatec.android.sdt.calendar.FullVersionDialogs;

class EditAdRunnable implements Runnable
{

	final WidgetSDTEditActivity activity;

	EditAdRunnable(WidgetSDTEditActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (!this.activity.prefs.isFullVersion())
		{
			final Runnable finishRunnable = new EditAdFinishRunnable(this);
			final boolean disabled = FullVersionDialogs
					.showFullVersionDialog(this.activity,
							finishRunnable);
			// When showFullVersionDialog returns true, the ad activity is not started.
			if (!disabled)
			{
				Intent onEventSaveIntent = new Intent(
						this.activity.getApplicationContext(),
						WidgetSDTAdActivity.class);
				onEventSaveIntent
						.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				onEventSaveIntent
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				this.activity.startActivityForResult(onEventSaveIntent,
						3331);
			}
		}
		else
		{
			this.activity.saveEvent();
		}
	}
}
