package de.torsatec.android.vactions.core;

/**
 * Reads something back, asks to confirm and listens for the answer as a command.
 */
public abstract class ConfirmPrompt extends CallbackAction implements PhraseAction {

	private static final long serialVersionUID = 2588597379L;

	public ConfirmPrompt(int promptId, String promptCategory, ActionCallback handler) {
		super(promptId, promptCategory, null);
		this.callback = handler;
	}

	protected abstract String[] buildPhrases(ActionTarget target);

	/**
	 * The confirm question alone, to ask it again.
	 */
	protected abstract String[] buildSavePhrases(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return buildPhrases(invocation);
	}
}
