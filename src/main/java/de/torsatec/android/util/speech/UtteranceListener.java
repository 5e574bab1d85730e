/*
 * Accepts utterance-completed callbacks and ignores them, because its handler has an empty body.
 */
package de.torsatec.android.util.speech;

import android.speech.tts.TextToSpeech;

class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {
    final OnlineTts engine;

    UtteranceListener(OnlineTts engine) {
        this.engine = engine;
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {

    }
}
