/*
 * Runs when one clip finishes playing. It releases the player and stores the utterance id from the
 * task's parameters as the engine's pending text. Then it either reports the utterance as
 * completed or posts the texts still left to speak.
 */
package de.torsatec.android.util.speech;

import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech.Engine;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final String[] remaining;

    final SpeakTask task;

    CompletionListener(SpeakTask task, String[] remaining) {
        this.task = task;
        this.remaining = remaining;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        task.outer.stopAndRelease(mp);
        String utteranceId = (task.params != null ? (String) task.params.get(Engine.KEY_PARAM_UTTERANCE_ID) : null);
        task.engine.pendingText = utteranceId;
        if ((remaining == null) || (remaining.length == 0)) {
            task.outer.getUtteranceListener().onUtteranceCompleted(utteranceId);
        } else {
            task.engine.postSpeak(remaining, task.mode, task.params);
        }
    }
}
