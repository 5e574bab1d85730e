/*
 * Voice callback handed to sdtHelper when a deferred click schedules an appointment. Its three
 * notifications do nothing, and it only keeps the runnable that created it.
 */
package de.torsatec.android.sdt.tutorial;

import de.torsatec.android.vactions.voice.Callback;

class StepCallback implements Callback {

	final DeferredClickRunnable clickRunnable;

	StepCallback(DeferredClickRunnable clickRunnable) {
		this.clickRunnable = clickRunnable;
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onWaiting() {
	}

	@Override
	public void onDone() {
	}

}
