/*
 * Action handler that leaves speech results unchanged and, on success, copies them into the
 * activity's result list, sends them and finishes the activity. The result list is replaced rather
 * than appended to, and the finish runs even if sending throws.
 */
package de.torsatec.android.sdt.widget;

import android.os.Build;

import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ActionHandler;

import java.util.ArrayList;
import java.util.Collections;

class PasteTextCallback extends ActionHandler
{

	private static final long serialVersionUID = -3589905246502416068L;
	final WidgetSDTActivity activity;

	PasteTextCallback(WidgetSDTActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public Object onSpeechResult(ActionTarget target, String[] defaultResults)
	{
		return passThrough(target, defaultResults);
	}

	@Override
	public void onSuccess(ActionTarget target, Object params)
	{
		// params is cast to String[]; any other non-null type throws ClassCastException before the
		// list is reset.
		applyPasteText(target, (String[]) params);
	}

	/**
	 * Don't modify the source data - pass it through.
	 * 
	 * @param target
	 * @param defaultResults
	 * @return
	 */
	public String[] passThrough(ActionTarget target,
			String[] defaultResults)
	{
		return defaultResults;
	}

	/**
	 * Set the results from the given texts and finish.
	 * 
	 * @param target
	 * @param defaultResults
	 */
	public void applyPasteText(ActionTarget target,
			String[] defaultResults)
	{
		this.activity.results = new ArrayList<String>();

		try
		{
			if (defaultResults != null)
			{
				for (String result : defaultResults)
				{
					this.activity.results.add(result);
				}
			}

			// From Honeycomb on the order is reversed, so results [a, b, c] are sent as [c, b, a].
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				Collections.reverse(this.activity.results);
			}

			this.activity.sendResults();
		}
		finally
		{
			this.activity.finishWithResults();
		}
	}
}
