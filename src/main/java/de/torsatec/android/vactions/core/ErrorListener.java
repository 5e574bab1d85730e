/*
 * Receives recognizer error codes, which VoiceSession forwards through RecognitionEventHandler
 * when a listener is set.
 */
package de.torsatec.android.vactions.core;

public interface ErrorListener {

    /**
     * Called when a network or recognition error occurred.
     * 
     * @param error
     *            code is defined in SpeechRecognizer
     */
    public void onError(int error);
}
