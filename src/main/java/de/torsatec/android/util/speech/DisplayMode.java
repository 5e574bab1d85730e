package de.torsatec.android.util.speech;

/**
 * How the recognizer listens: invisible drives a SpeechRecognizer without any UI, dialogbox starts
 * the system's speech dialog (RecognizerIntent) for a result.
 */
public enum DisplayMode {
	invisible, dialogbox
}
