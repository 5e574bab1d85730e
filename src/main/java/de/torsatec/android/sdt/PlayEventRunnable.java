/*
 * Refreshes the menu and bottom bar, then speaks an event when speech output is on in both the app
 * settings and the voice controller's settings.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;

class PlayEventRunnable implements Runnable {
	final EventWrapper event;
	final MainPresenter owner;

	PlayEventRunnable(MainPresenter owner, EventWrapper event) {
		this.owner = owner;
		this.event = event;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		owner.uiHolder.invalidateMenu();
		owner.updateBottomBar();
		// Each check below ends the run early, so the refresh above still happens even when
		// nothing is spoken.
		if (!owner.settingsHolder.settings.textToSpeech) {
			return;
		}
		if (!owner.controller.getSettings().tts) {
			return;
		}
		if (null == owner.adapter.getEvents() || owner.adapter.getEvents().isEmpty()) {
			return;
		}
		final EventWrapper element;
		if (null != event) {
			element = event;
		} else {
			// When no event was given, the first entry of the adapter's list is used.
			element = (EventWrapper) owner.adapter.getEvents().get(0);
		}
		if (null != element) {
			// The playing flag keeps the same event from starting twice. ResetEventRunnable clears
			// the flag once postEvent runs that callback.
			if (!element.isPlaying()) {
				final Runnable runnable = new ResetEventRunnable(this, element);
				owner.postEvent(element, runnable);
				element.setPlaying(true);
			}
		}
	}
}
