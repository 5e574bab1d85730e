/*
 * Event callback for page 2's single row. An action on row index 0 cancels any running sequence,
 * installs a new PointerAnimationCallback and starts the animator on the row holder. Actions on
 * other indices, or while views is null, do nothing.
 */
package de.torsatec.android.sdt.tutorial;

import de.torsatec.android.sdt.event.EventAdapterHelper;
import de.torsatec.android.sdt.event.EventCallback;
import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.android.sdt.event.EventWrapper;

class Page2EventListener implements EventCallback {

	final TutorialPage2Fragment page;

	Page2EventListener(TutorialPage2Fragment page) {
		this.page = page;
	}

	@Override
	public void onEventAction(int index, Object event, Object holder,
			EventAdapterHelper helper) {

		if (page.views instanceof ViewHolder) {
			ViewHolder rows = page.views;
			if (index == 0) {
				page.popupController.cancelAnimation();
				page.popupController.animationListener = new PointerAnimationCallback(this);
				page.popupController.startAnimation(rows, index);
			}
		}

	}
}
