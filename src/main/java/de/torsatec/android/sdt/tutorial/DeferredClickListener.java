/*
 * Click handler that defers scheduling an ActionRequest: each click posts a DeferredClickRunnable
 * to the host fragment's root view instead of acting inline.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

import de.torsatec.android.vactions.core.ActionRequest;

class DeferredClickListener implements View.OnClickListener {
	
	final ActionRequest item;
	final TutorialPage1Fragment host;

	DeferredClickListener(TutorialPage1Fragment host, ActionRequest item) {
		this.host = host;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		DeferredClickRunnable action = new DeferredClickRunnable(this);
		host.rootView.post(action);
	}
	
}
