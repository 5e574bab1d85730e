/*
 * Loads an event's appointment off the UI thread while its row shows a progress bar. onPreExecute
 * swaps the row for the bar. doInBackground calls EventWrapper.load and records any exception in
 * failed. onPostExecute reads failed back on the UI thread, where AsyncTask makes the background
 * write visible. A failed or cancelled load makes the helper update the row's visibility. A
 * success only marks the item as loaded.
 */
package de.torsatec.android.sdt.event;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import de.torsatec.locale.AppointmentFormatter;

class LoadTask extends AsyncTask<Void, Void, Void>
{
	final EventAdapterHelper helper;

	private final EventWrapper item;
	private final AppointmentFormatter query;
	private final ViewHolder holder;
	private final View rowView;
	private final ProgressBar progressBar;
	private boolean failed;

	public LoadTask(EventAdapterHelper helper, EventWrapper item,
			AppointmentFormatter query, View v, Context mCtx)
	{
		this.helper = helper;
		this.item = item;
		this.query = query;
		// The view's tag must be a ViewHolder; its progress bar and start view are the two views
		// toggled while loading.
		holder = (ViewHolder) v.getTag();
		progressBar = holder.progressBar;
		rowView = holder.startView;
	}

	@Override
	protected void onPreExecute()
	{
		// Runs on the UI thread before the background work: hides the start view, shows the
		// progress bar.
		EventAdapterHelper.setVisibleOrGone(rowView, false);
		EventAdapterHelper.setVisibleOrGone(progressBar, true);
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// A negative value raises the thread above the default priority 0.
		android.os.Process.setThreadPriority(-2);
		long timeTaken = System.currentTimeMillis();
		if (Log.isLoggable("ATPT", Log.DEBUG))
			Log.d("ATPT", "doInBackground  ...begin: " + item.getText());
		try
		{
			EventWrapper.load(item, query, item.getText());
			if (Log.isLoggable("ATPT", Log.DEBUG))
				Log.d("ATPT", "doInBackground [error] ...end: "
						+ item.getAppointment());
		} catch (Exception e)
		{
			// Any exception from loading is caught and logged, so the task always completes and
			// leaves the decision to onPostExecute.
			failed = true;
			if (Log.isLoggable("ATPT", Log.ERROR))
				Log.e("ATPT", "ATPT", e);
		}
		timeTaken = System.currentTimeMillis() - timeTaken;
		if (Log.isLoggable("ATPT", Log.DEBUG))
			Log.d("ATPT", "doInBackground [" + timeTaken + " ms] ...end: "
					+ item.getAppointment());

		return null;
	}

	@Override
	protected void onPostExecute(Void v)
	{
		long timeTaken = System.currentTimeMillis();
		if (Log.isLoggable("ATPT", Log.DEBUG))
			Log.d("ATPT", "onPostExecute  ...begin: "
					+ item.getText());
		// On failure the item is not marked loaded; the helper resets the row's views and the
		// method returns early.
		if (failed)
		{
			helper.updateLoadedVisibility(holder, item);
			return;
		}
		item.loaded = false;
		item.setLoaded(true);
		timeTaken = System.currentTimeMillis() - timeTaken;
		if (Log.isLoggable("ATPT", Log.DEBUG))
			Log.d("ATPT", "onPostExecute [" + timeTaken + " ms] ...end: "
					+ item.getAppointment());
	}

	/**
	 * Called instead of onPostExecute when the task is cancelled, restoring the row in the same
	 * way as a failure.
	 */
	@Override
	protected void onCancelled(Void v)
	{
		helper.updateLoadedVisibility(holder, item);
	}
}
