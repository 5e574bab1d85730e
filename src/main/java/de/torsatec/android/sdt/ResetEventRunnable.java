/*
 * Callback that clears an event's playing flag so PlayEventRunnable can start that event again.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;

class ResetEventRunnable implements Runnable {
	final PlayEventRunnable parent;
	final EventWrapper event;
	
	ResetEventRunnable(PlayEventRunnable parent, EventWrapper event) {
		this.parent = parent;
		this.event = event;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		event.setPlaying(false);
	}
}
