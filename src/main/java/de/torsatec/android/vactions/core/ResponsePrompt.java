/*
 * Single spoken reply built on BackgroundAction, with phrases from buildPhrases. The handler goes
 * into its own final field, while the super constructor gets null.
 */
package de.torsatec.android.vactions.core;

/**
 * Speaks one reply and does not listen.
 */
public abstract class ResponsePrompt extends BackgroundAction {

	private static final long serialVersionUID = 3056325983L;

	public final ActionCallback handler;

	public ResponsePrompt(int promptId, String promptCategory, ActionCallback handler) {
		super(promptId, promptCategory, null);
		this.handler = handler;
	}

	protected abstract String[] buildPhrases(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return buildPhrases(invocation);
	}
}
