/*
 * Passes each click on to the view's clickListener at the time of the click; with none set, the
 * click is dropped.
 */
package de.torsatec.android.vactions.view;

import android.view.View;

class ClickListenerForwarder implements View.OnClickListener {
	final NStartButtonBaseView view;

	ClickListenerForwarder(NStartButtonBaseView view) {
		super();
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.clickListener != null) {
			view.clickListener.onClick(v);
		}
	}
}
