/*
 * Cycles the alarm button through a list of unit labels, advancing one step and storing the new
 * index on the activity.
 */
package de.torsatec.android.sdt;

import android.view.View;

import java.util.List;

class NextValueClickListener implements View.OnClickListener {
	
	final EditAlertActivity activity;
	final List ebenen;

	NextValueClickListener(EditAlertActivity activity, List ebenen) {
		this.activity = activity;
		this.ebenen = ebenen;
	}

	@Override
	public void onClick(View sender) {
		String text = String.valueOf(this.activity.alarmButton.getText());
		int index = 0;
		for (int i = 0; i < ebenen.size(); i++) {
			if (((String)ebenen.get(i)).compareToIgnoreCase(text) == 0) {
				index = i;
				break;
			}
		}
		
		int offs = 1;
		// Text that is not in the list counts as index 0 and moves to entry 1, and the last entry
		// wraps around, e.g. index 2 of 3 gives (2+1+3)%3 = 0. The list must not be empty.
		index = ((index + offs) + ebenen.size()) % this.ebenen.size();
		if (index > this.ebenen.size() - 1 || index < 0)
			index = 0;

		this.activity.unitIndex = index;
		text = (String)this.ebenen.get(index);
		this.activity.alarmButton.setText(text);
	}
}
