/*
 * Reacts to the end of a card animation started by MainScreenEventListener by asking the
 * controller to close the item currently being edited; the start and per-frame callbacks do
 * nothing.
 */
package de.torsatec.android.sdt;

import android.view.View;

import de.torsatec.android.util.animation.SequenceCallback;

class CardActionListener implements SequenceCallback {
	final MainScreenEventListener listenerOwner;

	CardActionListener(MainScreenEventListener listenerOwner) {
		super();
		this.listenerOwner = listenerOwner;
	}

	@Override
	public void onSequenceEnd(View item) {
		listenerOwner.owner.isActionPending();
	}

	@Override
	public void onSequenceStart(View item) {

	}

	@Override
	public void onViewAnimating(View item) {

	}
}
