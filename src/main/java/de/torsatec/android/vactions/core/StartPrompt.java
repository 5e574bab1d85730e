package de.torsatec.android.vactions.core;

/**
 * The opening prompt: asks to speak and hands the texts to its handler.
 */
public abstract class StartPrompt extends CallbackAction {

	private static final long serialVersionUID = 5641705143L;

	public StartPrompt(int promptId, String promptCategory, ActionCallback handler) {
		super(promptId, promptCategory, null);
		this.callback = handler;
	}

	protected abstract String[] buildPhrases(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return buildPhrases(invocation);
	}
}
