/*
 * Speaker listener that VoiceSession.startAction installs for one invocation. It turns the start
 * and end of speech into partial-result and end-of-speech events, and a stop into a cancel. When
 * speaking finishes, it starts recognition through the fallback runner; a pending interrupt
 * instead cancels inside tryRunAction, and a null runner or skipped recognition just stops the
 * phase.
 */
package de.torsatec.android.vactions.core;

import de.torsatec.android.util.speech.SpeechCallback;

class SpeechSessionCallback implements SpeechCallback {

    final VoiceSession session;
    final ActionTarget action;
    final Runnable fallback;

    SpeechSessionCallback(VoiceSession session, ActionTarget action, Runnable fallback) {
        this.session = session;
        this.action = action;
        this.fallback = fallback;
    }

    @Override
    public void onStop() {
        session.getEventHandler().onCancel(action);
        session.getPhase().onCancel();
    }

    @Override
    public void onStart(String arg0) {
        session.getEventHandler().onPartialResult(action);
    }

    @Override
    public void onDone(String utteranceId) {
        session.getEventHandler().onEndOfSpeech(action);

        final VoiceAction a = action.action;

        if (fallback != null && !a.skipRecognition) {
            if (!session.tryRunAction(action)) {
                fallback.run();
            }
        }
        else {
            session.getPhase().onStop();
        }
    }
}
