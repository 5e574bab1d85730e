/*
 * Click handler that asks the edit activity to show dialog 2 when active.
 */
package de.torsatec.android.sdt;

import android.view.View;

class EditActivityClickListener implements View.OnClickListener {
	final EditActivity activity;
	
	EditActivityClickListener(EditActivity target) {
		activity = target;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDialogIfActive(2);
	}
}
