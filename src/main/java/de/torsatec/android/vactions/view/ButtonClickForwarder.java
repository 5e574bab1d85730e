/*
 * Forwards each click it receives to the wrapped view's performClick, whichever view was clicked.
 */
package de.torsatec.android.vactions.view;

import android.view.View;

class ButtonClickForwarder implements View.OnClickListener {
	final NStartButtonBaseView view;

	ButtonClickForwarder(NStartButtonBaseView view) {
		super();
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.performClick();
	}
}
