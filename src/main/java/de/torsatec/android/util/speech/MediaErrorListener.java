/*
 * Handles a player error by logging it and, when error logging is enabled, showing a debug toast.
 * It then stops the engine and reports the engine's pending text as a completed utterance.
 */
package de.torsatec.android.util.speech;

import android.media.MediaPlayer;
import android.util.Log;

import de.torsatec.android.util.pausing.ToastUtils;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    final OnlineTts engine;

    MediaErrorListener(OnlineTts engine) {
        this.engine = engine;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (Log.isLoggable("OTTS", Log.ERROR)) {
            Log.e("OTTS", "------------------------------------------");
            Log.e("OTTS", "ERROR MediaPlayer:" + what + " - " + extra);
            Log.e("OTTS", "------------------------------------------");

            ToastUtils.showShortAtBottom(engine.context, "DEBUG: Audioproblem");
        }
        // A failure while stopping is only logged, so the completion report below still runs.
        try {
            engine.stop();
        } catch (Exception ex) {
            Log.e("OTTS", "Error stopping media player after error!", ex);
        }

        engine.getUtteranceListener().onUtteranceCompleted(engine.pendingText);
        // Returning true tells MediaPlayer the error was handled, so it does not call its
        // completion listener.
        return true;
    }
}
