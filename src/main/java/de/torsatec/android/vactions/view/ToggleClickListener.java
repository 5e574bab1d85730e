/*
 * Flips view.checkedState on every click, so false becomes true and true becomes false. It then
 * calls the listener, if set, with view instead of the clicked v.
 */
package de.torsatec.android.vactions.view;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
	final NStartButtonView firstView, view;
	final View.OnClickListener listener;

	ToggleClickListener(NStartButtonView firstView, NStartButtonView view, View.OnClickListener listener) {
		super();
		this.firstView = firstView;
		this.view = view;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		view.checkedState = view.checkedState == true ? false : true;
		if (listener != null) {
			listener.onClick(view);
		}
	}
}
