/*
 * Runnable that starts recognition for one invocation; startAction runs it directly, or
 * SpeechSessionCallback runs it after speech ends. A pending interrupt is checked before each
 * step, so a stop can abort the chain between wiring the callbacks, building the intent, beginning
 * the listening state and starting to listen.
 */
package de.torsatec.android.vactions.core;

import android.content.Intent;

import de.torsatec.android.util.speech.DisplayMode;

class ActionStarter implements Runnable {

    final VoiceSession session;
    final boolean speakPrompt;
    final ActionTarget invocation;
    final String[] phrases;
    final VoiceAction voiceAction;

    ActionStarter(VoiceSession session, ActionTarget invocation, String[] phrases, VoiceAction command, boolean speakPrompt) {
        this.session = session;
        this.invocation = invocation;
        this.phrases = phrases;
        this.voiceAction = command;
        this.speakPrompt = speakPrompt;
    }

    @Override
    public void run() {

        if (!(session.tryRunAction(invocation))) {

				/* get callback */
            session.controller.recognizer.setCallback(session.createSpeechCallback(invocation));

				/* recognition listener */
            session.controller.recognizer.setRecognitionListener(session.createRecognitionListener());

				/* create intent */
            final String phrase = phrases != null && phrases.length > 0 ? phrases[phrases.length - 1] : voiceAction.phrase;
            final Intent intent = session.controller.recognizer.createIntent(phrase);

            if (!session.tryRunAction(invocation)) {

					/* activate state */
                try {
                    // The listening state begins only in invisible recognizer mode; a failure
                    // there is printed, and listening still starts.
                    if (DisplayMode.invisible.compareTo(session.controller.recognizer.getDisplayMode()) == 0) {
                        session.getState().begin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!session.tryRunAction(invocation)) {

                    // Speaks only when the configured visibility is invisible, the action is
                    // confirmOnly (passed in as speakPrompt) and speakResults is set. This is the
                    // case that startAction left unspoken for a recognizing action.
                    if (DisplayMode.invisible.compareTo(session.controller.config.visibility) == 0 && speakPrompt && voiceAction.speakResults) {
                        final String[] speechPhrases = voiceAction.getPhrases(invocation);
                        session.controller.speak(speechPhrases);
                    }

                    // Passes the action's request code, the same value handleActivityResult
                    // compares against current.
                    session.controller.recognizer.startListening(intent, voiceAction.requestCode);
                }
            }
        }
    }

}
