/*
 * Spinner listener for the edit screen: each selection makes the activity refresh its reminders,
 * and clearing the selection does nothing.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener
{
	final EditActivity activity;

	SpinnerSelectionListener(EditActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
							   long id)
	{
		// This runs before the tag check, so the reminders refresh on every selection.
		activity.refreshReminders();
		Object obj = activity.repeatEndButton.getTag();
		if (obj instanceof Long || !(obj instanceof Integer))
			return;
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
	}
}
