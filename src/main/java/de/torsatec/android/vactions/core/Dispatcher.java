/*
 * Routes an ActionRequest to the VoiceAction registered under its message ID in an EventSource and
 * starts that action on the VoiceSession, passing along a completion Runnable. reset empties the
 * registry and stops the session.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Dispatches messages.
 */
public class Dispatcher implements Serializable {

	private static final long serialVersionUID = -62715539630828467L;

	public final EventSource registry;
	public final VoiceSession session;

	public Dispatcher(final VoiceSession session, final EventSource registry) {
		this.registry = registry;
		this.session = session;
	}

	public void dispatch(final ActionRequest msg,
			final Runnable completionContinuation) {
		// String.valueOf turns a null ID into the key "null" instead of throwing here.
		final List actions = registry.getActions(String.valueOf(msg.messageId));
		if (actions == null || actions.isEmpty())
			throw new IllegalArgumentException(
					"No actions registered for message ID '" + msg.messageId
							+ "'! Make sure you have registered this "
							+ "action in your VActionRegister.");

		final Iterator items = actions.iterator();
		while (items.hasNext()) {
			// only the first registered action is started
			final VoiceAction a = (VoiceAction) items.next();
			// The continuation travels on the ActionTarget, so whatever finishes the action can
			// reach it.
			final ActionTarget invocation = new ActionTarget(a, msg);
			invocation.completion = completionContinuation;
			session.startAction(invocation);
			break;
		}
	}

	/**
	 * The registry is cleared first; stop then sets the session's interrupted flag, so a running
	 * action cancels at its next check.
	 */
	public void reset() {
		registry.clear();
		session.stop();
	}
}
