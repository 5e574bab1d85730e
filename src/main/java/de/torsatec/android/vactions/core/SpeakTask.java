/*
 * Runnable posted by AppointmentFactory.speak that shows the joined text as a long toast on the
 * owner's activity.
 */
package de.torsatec.android.vactions.core;

import de.torsatec.android.util.pausing.ToastUtils;

class SpeakTask implements Runnable {

	final AppointmentFactory owner;
	final String text;

	SpeakTask(final AppointmentFactory owner, final String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		ToastUtils.showLong(owner.activity, text);
	}
}
