/*
 * Handles a checked change in two steps: it first returns the view to idle through
 * setIdleAfterWork, then passes the event to the view's checkedListener if one is set.
 */
package de.torsatec.android.vactions.view;

import android.widget.CompoundButton;

class CheckedChangeForwarder implements CompoundButton.OnCheckedChangeListener {
	final NStartButtonBaseView view;

	CheckedChangeForwarder(NStartButtonBaseView view) {
		super();
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		view.setIdleAfterWork();
		if (view.checkedListener != null) {
			view.checkedListener.onCheckedChanged(buttonView, isChecked);
		}
	}
}
