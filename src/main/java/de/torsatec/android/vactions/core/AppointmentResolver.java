/*
 * Subclasses turn a matched candidate object into an ActionRequest that a Dispatcher can route.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;

/**
 * An object that transforms the match candidate to a message.
 */
public abstract class AppointmentResolver implements Serializable {

	private static final long serialVersionUID = -358158994684397496L;

	public abstract ActionRequest toMessage(Object argument);
}
