/*
 * A voice action whose handler, once set, also keeps VoiceSession from stopping the phase after a
 * successful activity result.
 */
package de.torsatec.android.vactions.core;

/**
 * A voice action with simplified callbacks.
 */
public class CallbackAction extends BasicAction {

	private static final long serialVersionUID = -1754656013688018467L;
	public ActionHandler callback;

	public CallbackAction(int requestCode, String phrase, ActionListener listener) {
		super(requestCode, phrase, listener);
	}

	/**
	 * Never returns null: without a handler, each call returns a fresh NoOpHandler, which is not
	 * stored.
	 */
	public ActionHandler getCallback() {
		return callback != null ? callback : new NoOpHandler(this);
	}
}
