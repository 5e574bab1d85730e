/*
 * Base for the simplified callbacks of a CallbackAction: the start and finish hooks default to
 * no-ops, and subclasses must handle speech results and the success response.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;

public abstract class ActionHandler implements Serializable {

	private static final long serialVersionUID = -1778877888702870329L;

	protected void onStart(ActionTarget invocation) {
	}

	protected void onFinish(ActionTarget invocation) {
	}

	public abstract void onSuccess(ActionTarget invocation, Object response);

	public abstract Object onSpeechResult(ActionTarget invocation, String[] result);
}
