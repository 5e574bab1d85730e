package de.torsatec.android.util.speech;

public interface SpeechCallback {

	/**
	 * Receives the plain reference id given to speak, or null.
	 */
	void onStart(String utteranceId);

	void onDone(String utteranceId);

	/**
	 * A method which will be called on stop the text to speech system.
	 */
	void onStop();
}
