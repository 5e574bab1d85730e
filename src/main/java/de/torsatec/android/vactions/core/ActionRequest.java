/*
 * Immutable pair of a message ID and an arbitrary payload; Dispatcher looks up actions by the ID,
 * and ActionTarget carries the request through a run.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;

/**
 * A message with payload.
 */
public class ActionRequest implements Serializable {

	private static final long serialVersionUID = -443208877491188349L;

	public final String messageId;
	public final Object payload;

	public ActionRequest(String messageId, Object payload) {
		this.messageId = messageId;
		this.payload = payload;
	}
}
