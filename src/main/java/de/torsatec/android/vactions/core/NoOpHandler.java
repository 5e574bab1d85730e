/*
 * Fallback handler from CallbackAction.getCallback: it ignores success and returns null for every
 * speech result, so callers never need a null check on the handler.
 */
package de.torsatec.android.vactions.core;

/**
 * A handler that does nothing.
 */
class NoOpHandler extends ActionHandler {

	private static final long serialVersionUID = -4158557392716594152L;

	final CallbackAction action;

	NoOpHandler(CallbackAction action) {
		super();
		this.action = action;
	}

	@Override
	public void onSuccess(final ActionTarget invocation, final Object context) {
	}

	@Override
	public Object onSpeechResult(final ActionTarget invocation, final String[] results) {
		return null;
	}
}
