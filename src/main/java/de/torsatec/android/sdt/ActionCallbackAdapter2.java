/*
 * Forwards voice-callback readiness and completion to a single runnable, posting it onto the
 * activity's UI thread each time onReady or onDone fires; onWaiting does nothing.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.Callback;

/**
 * Adapter für Callbacks.
 *
 */
class ActionCallbackAdapter2 implements Callback {

    final ActionDispatcher owner;
    final Runnable onDone;

    ActionCallbackAdapter2(ActionDispatcher owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public void onReady() {
        owner.activity.runOnUiThread(onDone);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onDone() {
        owner.activity.runOnUiThread(onDone);
    }

}
