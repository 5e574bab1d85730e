/*
 * VoiceAction with the default flags, and the base of CallbackAction; on its own it behaves like
 * PlainAction.
 */
package de.torsatec.android.vactions.core;

public class BasicAction extends VoiceAction {

	private static final long serialVersionUID = 7421973757503089169L;

	public BasicAction(int requestCode, String phrase, ActionListener listener) {
		super(requestCode, phrase, listener);
	}
}
