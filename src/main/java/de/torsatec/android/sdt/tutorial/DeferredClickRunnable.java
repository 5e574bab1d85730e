/*
 * Runs the deferred click: if the host's start button is unchecked it first shows state 0, then
 * schedules the listener's ActionRequest through sdtHelper with a new StepCallback.
 */
package de.torsatec.android.sdt.tutorial;

class DeferredClickRunnable implements Runnable {

	final DeferredClickListener click;

	DeferredClickRunnable(DeferredClickListener click) {
		this.click = click;
	}

	@Override
	public void run() {
		if (!click.host.startButton.isChecked()) {
			click.host.showState(0);
		}
		StepCallback callback = new StepCallback(this);
		click.host.sdtHelper.scheduleAppointmentWithCallback(click.item, callback);
	}
}
