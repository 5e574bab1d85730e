package de.torsatec.android.sdt;

import android.view.View;
import android.widget.ArrayAdapter;

/**
 * Holds the reminder selection together with the view and adapter that show it.
 */
class ReminderState
{
	final EditActivity activity;
	/**
	 * Null until a reminder is chosen.
	 */
	ReminderItem selectedReminder;
	View view;
	/**
	 * Raw type; items are expected to be ReminderItem.
	 */
	private ArrayAdapter adapter;
	
	ReminderState(EditActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * @return the selectedReminder
	 */
	public ReminderItem getSelectedReminder() {
		return selectedReminder;
	}

	/**
	 * @param selectedReminder the selectedReminder to set
	 */
	public void setSelectedReminder(ReminderItem selectedReminder) {
		this.selectedReminder = selectedReminder;
	}

	/**
	 * @return the view
	 */
	public View getView() {
		return view;
	}

	/**
	 * @param view the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}

	/**
	 * @return the adapter
	 */
	public ArrayAdapter getAdapter() {
		return adapter;
	}

	/**
	 * @param adapter the adapter to set
	 */
	public void setAdapter(ArrayAdapter adapter) {
		this.adapter = adapter;
	}
}
