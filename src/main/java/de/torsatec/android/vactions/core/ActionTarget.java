/*
 * One run of a VoiceAction for a given ActionRequest. Dispatcher sets completion, and VoiceSession
 * keeps the target as current so that activity results can be matched to it by request code.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;

/**
 * Represents a voice action invocation.
 */
public class ActionTarget implements Serializable {

	private static final long serialVersionUID = -1499180512174848399L;

	public final VoiceAction action;
	public final ActionRequest message;
	public Runnable completion;

	public ActionTarget(VoiceAction action, ActionRequest message) {
		this.action = action;
		this.message = message;
	}
}
