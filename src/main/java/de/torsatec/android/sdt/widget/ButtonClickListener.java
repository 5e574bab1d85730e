/*
 * Click handler that binds a button to one action request; each click posts a ClickRunnable to the
 * activity's UI thread, and that runnable schedules the request through the activity's speech
 * helper.
 */
package de.torsatec.android.sdt.widget;

import android.view.View;

import de.torsatec.android.vactions.core.ActionRequest;

class ButtonClickListener implements View.OnClickListener
{

	final WidgetSDTActivity sdtActivity;

	final ActionRequest target;

	ButtonClickListener(WidgetSDTActivity sdtActivity, ActionRequest target)
	{
		super();
		this.sdtActivity = sdtActivity;
		this.target = target;
	}

	/*
	 *  (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		final Runnable clickRunnable = new ClickRunnable(this);
		this.sdtActivity.runOnUiThread(clickRunnable);
	}
}
