/*
 * Ties a voice request's progress to one event's playing flag: waiting sets it, while ready and
 * done clear it, on the event held by the captured ViewHolder.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.ViewHolder;
import de.torsatec.android.vactions.voice.Callback;

class EventCallback implements Callback {

	final EventActionHandler owner;
	final ViewHolder tag;

	EventCallback(EventActionHandler owner, ViewHolder tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onReady() {
	    tag.event.setPlaying(false);
	}

	@Override
	public void onWaiting() {
	    tag.event.setPlaying(true);
	}

	@Override
	public void onDone() {
	    tag.event.setPlaying(false);
	}
}
