package de.torsatec.android.vactions.core;

/**
 * Reads something back with a question and listens for a command to choose.
 */
public abstract class ChoicePrompt extends CallbackAction implements PhraseAction {

	private static final long serialVersionUID = 1086173L;

	public final Digitizer digitizer;

	public ChoicePrompt(int promptId, String promptCategory, Digitizer digitizer) {
		super(promptId, promptCategory, null);
		this.digitizer = digitizer;
	}

	protected abstract String[] getPrompts(ActionTarget target);

	/**
	 * The choice question alone, to ask it again.
	 */
	protected abstract String[] getChoicePrompts(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return getPrompts(invocation);
	}
}
