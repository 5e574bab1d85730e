/*
 * VoiceAction that only speaks: it skips recognition, waits for speech to finish, and also hands
 * its phrases to AppointmentFactory.speak.
 */
package de.torsatec.android.vactions.core;

public class BackgroundAction extends VoiceAction {

	private static final long serialVersionUID = -6269854893394463323L;

	public BackgroundAction(int requestCode, String phrase,
			ActionListener listener) {
		super(requestCode, phrase, listener);
		waitForTts = true;
		skipRecognition = true;
		speakResults = true;
	}
}
