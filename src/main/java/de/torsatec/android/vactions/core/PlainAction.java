/*
 * VoiceAction with only the default flags: it recognizes after speaking and doesn't speak its
 * results.
 */
package de.torsatec.android.vactions.core;

public class PlainAction extends VoiceAction {

	private static final long serialVersionUID = -2162775217519266318L;

	public PlainAction(int requestCode, String phrase, ActionListener listener) {
		super(requestCode, phrase, listener);
	}
}
