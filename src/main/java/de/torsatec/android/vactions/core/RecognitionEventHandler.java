/*
 * Recognition listener that ActionStarter installs on the recognizer. Of all recognizer events it
 * acts only on errors, passing the code to the session's errorListener when one is set; the
 * onResults bundle is ignored, and ActionStarter registers a separate ResultCallback alongside
 * this listener.
 */
package de.torsatec.android.vactions.core;

import android.os.Bundle;
import android.speech.RecognitionListener;

class RecognitionEventHandler implements RecognitionListener {

    final VoiceSession session;

    RecognitionEventHandler(final VoiceSession session) {
        this.session = session;
    }

    @Override
    public void onRmsChanged(final float arg0) {
    }

    @Override
    public void onResults(final Bundle arg0) {
    }

    @Override
    public void onReadyForSpeech(final Bundle arg0) {
    }

    @Override
    public void onPartialResults(final Bundle arg0) {

    }

    @Override
    public void onEvent(final int arg0, final Bundle arg1) {

    }

    @Override
    public void onError(final int errorCode) {
        if (session.errorListener != null) {
            session.errorListener.onError(errorCode);
        }
    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onBufferReceived(final byte[] buffer) {

    }

    @Override
    public void onBeginningOfSpeech() {

    }

}
