/*
 * Spoken reply built on BackgroundAction, with phrases from getPrompts. It keeps an ActionFilter
 * in its own field and passes null to the super constructor.
 */
package de.torsatec.android.vactions.core;

/**
 * Speaks a reply about the appointment and does not listen.
 */
public abstract class ResponseAction extends BackgroundAction {

	private static final long serialVersionUID = 370780414L;

	public final ActionFilter filter;

	public ResponseAction(int promptId, String promptCategory, ActionFilter filter) {
		super(promptId, promptCategory, null);
		this.filter = filter;
	}

	protected abstract String[] getPrompts(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return getPrompts(invocation);
	}
}
