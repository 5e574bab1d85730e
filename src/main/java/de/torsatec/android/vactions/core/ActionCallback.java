package de.torsatec.android.vactions.core;

/**
 * Handler given to a prompt when it is built; it becomes the prompt's CallbackAction handler.
 */
public abstract class ActionCallback extends ActionHandler {

	private static final long serialVersionUID = 2843101645893123704L;
}
