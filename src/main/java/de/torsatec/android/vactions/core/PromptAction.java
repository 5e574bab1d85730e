/*
 * Command prompt whose spoken phrases come from getPrompts. It keeps an ActionFilter in its own
 * field and passes null to the super constructor.
 */
package de.torsatec.android.vactions.core;

/**
 * Asks what to do and listens for a command.
 */
public abstract class PromptAction extends CallbackAction implements PhraseAction {

	private static final long serialVersionUID = 776247476L;

	public final ActionFilter filter;

	public PromptAction(int promptId, String promptCategory, ActionFilter filter) {
		super(promptId, promptCategory, null);
		this.filter = filter;
	}

	protected abstract String[] getPrompts(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return getPrompts(invocation);
	}
}
