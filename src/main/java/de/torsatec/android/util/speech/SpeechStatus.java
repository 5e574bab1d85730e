package de.torsatec.android.util.speech;

/**
 * How a recognition ended.
 */
public enum SpeechStatus {
	success, cancelled, error
}
