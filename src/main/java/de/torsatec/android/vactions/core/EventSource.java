/*
 * Keeps VoiceActions in lists keyed by message ID, in registration order. Dispatcher starts the
 * first action in a list, and attachCallback hands its handler to the first CallbackAction in a
 * list. The map is a plain HashMap with no locking.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A registry for voice actions.
 */
public class EventSource implements Serializable {

	private static final long serialVersionUID = 7682926157423628091L;

	private final Map actionsByMessage = new HashMap();

	/**
	 * Returns null, not an empty list, for an unknown ID.
	 */
	public List getActions(final String messageId) {
		return (List) actionsByMessage.get(messageId);
	}

	/**
	 * Register an action.
	 */
	public void register(final VoiceAction action) {
		// Keys the action by its own messageId, which is its request code as text; e.g. an action
		// with code 7 is stored under "7".
		addAction(action.messageId, action);
	}

	/**
	 * Add an action for the specified message.
	 */
	public void addAction(final String messageId, final VoiceAction action) {
		// Duplicates are kept: adding the same action twice stores it twice in the list.
		List actions = (List) actionsByMessage.get(messageId);
		if (actions == null) {
			actions = new ArrayList();
			actionsByMessage.put(messageId, actions);
		}
		actions.add(action);
	}

	/**
	 * Attach a callback to the first callback action of the specified message.
	 */
	public boolean attachCallback(final String messageId,
			final ActionHandler callback) {
		final List actions = (List) actionsByMessage.get(messageId);

		if (actions == null || actions.isEmpty())
			return false;

		// Only the first CallbackAction in the list receives the handler; false means there is no
		// list or no callback action in it.
		final Iterator items = actions.iterator();
		while (items.hasNext()) {
			final VoiceAction a = (VoiceAction) items.next();
			if (a instanceof CallbackAction) {
				CallbackAction ca = (CallbackAction) a;
				ca.callback = callback;

				return true;
			}
		}

		return false;
	}

	/**
	 * Clear all actions.
	 */
	public void clear() {
		actionsByMessage.clear();
	}
}
