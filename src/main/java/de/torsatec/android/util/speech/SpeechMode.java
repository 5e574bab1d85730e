package de.torsatec.android.util.speech;

/**
 * Enumeration for switching all speech operation modes of the {@link SpeechManager}.
 *
 */
public enum SpeechMode {

	/**
	 * In online mode all speech operations use the online text to speech
	 * engine.
	 */
	online,
	/**
	 * In system mode the internal TextToSpeech service will be used.
	 */
	system,
	/**
	 * in Silent mode there will be no speech.
	 */
	silent,
}
