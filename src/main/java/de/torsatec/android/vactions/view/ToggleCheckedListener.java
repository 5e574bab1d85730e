/*
 * Copies the toggle's new checked value into view.checkedState before notifying the listener. The
 * listener is then called with view, not with the toggle that fired the event.
 */
package de.torsatec.android.vactions.view;

import android.view.View;
import android.widget.CompoundButton;

class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final NStartButtonView firstView, view;
	final View.OnClickListener listener;

	ToggleCheckedListener(NStartButtonView firstView, NStartButtonView view, View.OnClickListener listener) {
		super();
		this.firstView = firstView;
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		view.checkedState = isChecked;
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
