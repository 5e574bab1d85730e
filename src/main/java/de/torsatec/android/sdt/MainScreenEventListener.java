/*
 * Receives card actions from the event adapters. For action code 0 on a ViewHolder, when speech is
 * available, it starts an EventAnimator. That animator's CardActionListener closes the current
 * edit when the sequence ends.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventAdapterHelper;
import de.torsatec.android.sdt.event.EventAnimator;
import de.torsatec.android.sdt.event.EventCallback;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.event.ViewHolder;

class MainScreenEventListener implements EventCallback {

	final StartScreenController owner;

	MainScreenEventListener(StartScreenController owner) {
		this.owner = owner;
	}

	@Override
	public void onEventAction(int what, Object item, Object caller, EventAdapterHelper sender) {
		// The item must be an EventWrapper or the cast throws ClassCastException.
		handleEventAction(what, (EventWrapper) item, caller, sender);
	}

	public void handleEventAction(int what, EventWrapper event, Object caller,
			EventAdapterHelper sender) {
		if (caller instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) caller;

			// Any other action code, a caller that is not a ViewHolder, or missing speech support
			// ends with no effect. A new animator is created for each action.
			if (what == 0 && owner.model.settingsHolder.flags.speechAvailable) {
				EventAnimator animator = new EventAnimator();
				animator.animationListener = new CardActionListener(this);
				animator.startAnimation(holder, what);
			}
		}
	}

}
