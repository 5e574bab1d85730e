/*
 * One-second countdown step for the ad activity: the background half sleeps a second and returns
 * the value minus one. The UI half shows the new value and asks the activity to start the next
 * step, or finishes with OK once the value drops below 1.
 */
package de.torsatec.android.sdt.widget;

import android.os.AsyncTask;
import android.util.Log;

class CountdownTask extends AsyncTask<Integer, Void, Integer>
{

	final WidgetSDTAdActivity activity;

	CountdownTask(WidgetSDTAdActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	protected Integer doInBackground(Integer... params)
	{
		Integer nextNumber;
		nextNumber = decrementCounter(params);
		return nextNumber;
	}

	@Override
	protected void onPostExecute(Integer nextNumber)
	{
		updateCountdown(nextNumber);
	}

	protected Integer decrementCounter(Integer... params)
	{
		Integer nextNumber;
		nextNumber = params[0];

		try
		{
			// An interrupted sleep is only logged; the value is still decremented, so that step
			// can end early.
			Thread.sleep(1000);
		}
		catch (Exception e)
		{
			if (Log.isLoggable("WSDTADA", Log.ERROR))
			{
				Log.e("WSDTADA",
						"UpdateCountdownTask - doInBackground - ", e);
			}
			// ignore
		}
		nextNumber -= 1;
		return nextNumber;
	}

	protected void updateCountdown(Integer nextNumber)
	{
		// make the save button available once the counter has dropped far enough
		if (nextNumber != null && nextNumber <= (WidgetSDTAdActivity.counterStart - 2))
		{
			// Example: if counterStart were 10, a value of 8 or less enables the save button.
			this.activity.saveButton.setEnabled(true);
		}

		if (nextNumber != null && nextNumber >= 1)
		{
			this.activity.counterView.setText(String.valueOf(nextNumber));
			this.activity.startCounter(nextNumber);
		}
		else
		{
			// null or below 1
			this.activity.finishOk();
		}
	}
}
