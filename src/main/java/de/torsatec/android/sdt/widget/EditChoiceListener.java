/*
 * Two-choice handler for the edit dialog: the positive and neutral buttons each store their own
 * calendar id in the activity, dismiss the dialog and save the event.
 */
package de.torsatec.android.sdt.widget;

import android.content.DialogInterface;

class EditChoiceListener implements DialogInterface.OnClickListener
{

	final WidgetSDTEditActivity activity;

	final String positiveValue;

	final String neutralValue;

	EditChoiceListener(WidgetSDTEditActivity activity, String positiveValue,
			String neutralValue)
	{
		super();
		this.activity = activity;
		this.positiveValue = positiveValue;
		this.neutralValue = neutralValue;
	}

	/*
	 *  (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// handle the choice
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			// The calendar id is set before saveEvent so the save uses the chosen calendar; any
			// other button, such as negative, does nothing here.
			this.activity.calendarId = this.positiveValue;
			dialog.dismiss();
			this.activity.saveEvent();
		}
		else if (which == DialogInterface.BUTTON_NEUTRAL)
		{
			this.activity.calendarId = this.neutralValue;
			dialog.dismiss();
			this.activity.saveEvent();
		}
	}
}
