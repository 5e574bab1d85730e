/*
 * Resets the view's toggle to unchecked and not pressed, and sets checkedState to false. The
 * listeners are cleared before the uncheck, so the reset is not reported as a user change, and
 * reattached afterwards.
 */
package de.torsatec.android.vactions.view;

class ResetStateTask implements Runnable {
	final NStartButtonView view;

	ResetStateTask(NStartButtonView view) {
		super();
		this.view = view;
	}

	@Override
	public void run() {
		view.notifyStateChanged();
		// unregister listeners
		view.setToggleButtonOnCheckedChangeListener(null);
		view.setButtonOnClickListener(null);

		view.setToggleButtonChecked(false);

		view.setPressed(false);

		view.checkedState = false;

		// add listeners back
		view.setToggleButtonOnCheckedChangeListener(view.checkedChangeListener);
		view.setButtonOnClickListener(view.clickListener2);
	}
}
