/*
 * Error prompt whose spoken phrases come from getPrompts. It keeps a Digitizer in its own field
 * and passes null as the super constructor's third argument.
 */
package de.torsatec.android.vactions.core;

/**
 * Says that something went wrong and listens for a command again.
 */
public abstract class ErrorPrompt extends CallbackAction implements PhraseAction {

	private static final long serialVersionUID = 808569304L;

	public final Digitizer digitizer;

	public ErrorPrompt(int promptId, String promptCategory, Digitizer digitizer) {
		super(promptId, promptCategory, null);
		this.digitizer = digitizer;
	}

	protected abstract String[] getPrompts(ActionTarget target);

	@Override
	protected String[] createPhrases(ActionTarget invocation) {
		return getPrompts(invocation);
	}
}
