/*
 * Wraps an optional caller listener for action start, stop and cancel: each event first writes a
 * fixed status line on the view, stop and cancel also reset the start button, and then the event
 * is forwarded when a delegate was given.
 */
package de.torsatec.android.vactions.voice;

import de.torsatec.android.vactions.core.VoiceStateListener;

class ActionListenerWrapper implements VoiceStateListener {

	final VoiceActionsView outer;
	final VoiceStateListener delegate;

	ActionListenerWrapper(VoiceActionsView outer, VoiceStateListener delegate) {
		this.outer = outer;
		this.delegate = delegate;
	}

	@Override
	public void onStart() {
		outer.setStatusLine("Aktion gestartet");
		if (delegate != null) delegate.onStart();
	}

	@Override
	public void onStop() {
		outer.setStatusLine("Aktion beendet");
		outer.startButton.resetState();
		if (delegate != null) delegate.onStop();
	}

	@Override
	public void onCancel() {
		outer.setStatusLine("Aktion abgebrochen");
		outer.startButton.resetState();
		if (delegate != null) delegate.onCancel();
	}
}
