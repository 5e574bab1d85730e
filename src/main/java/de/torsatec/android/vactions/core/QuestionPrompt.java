package de.torsatec.android.vactions.core;

/**
 * Asks a question and listens; the texts go to the worker registered for its id.
 */
public abstract class QuestionPrompt extends CallbackAction {

	private static final long serialVersionUID = 731771051L;

	public final Digitizer digitizer;

	public QuestionPrompt(int promptId, String promptCategory, Digitizer digitizer) {
		super(promptId, promptCategory, null);
		this.digitizer = digitizer;
	}

	protected abstract String[] getPrompts(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return getPrompts(invocation);
	}
}
