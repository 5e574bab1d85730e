/*
 * Restarts speaking. It cancels the engine's current speak task, if any, with interruption, then
 * replaces it with a new SpeakTask for the given mode, parameters and texts and executes it.
 */
package de.torsatec.android.util.speech;

import java.util.HashMap;

class RestartRunnable implements Runnable {
    final int mode;
    final HashMap params;
    final OnlineTts engine;

    final String[] texts;

    RestartRunnable(OnlineTts engine, int mode, HashMap params, String[] texts) {
        this.engine = engine;
        this.mode = mode;
        this.params = params;
        this.texts = texts;
    }

    @Override
    public void run() {
        if (engine.loadTask != null) {
            engine.loadTask.cancel(true);
        }
        engine.loadTask = null;
        engine.loadTask = new SpeakTask(engine, engine, mode, params);
        engine.loadTask.execute(texts);
    }
}
