/*
 * Click handler on the edit screen that builds a time picker bound to the activity's end-time
 * button and passes it to DialogHolder.replaceDialog for display.
 */
package de.torsatec.android.sdt;

import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;

/**
 * Listener fuer das Bearbeiten eines Eintrags
 * 
 */
class EditDialogClickListener implements View.OnClickListener {
	final EditActivity activity;
	
	EditDialogClickListener(EditActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {
		DialogHolder.replaceDialog(activity.createTimePickerDialog(activity.endTimeButton));
	}
}
