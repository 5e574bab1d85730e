/*
 * Mirrors voice playback state onto the event that the owner looks up for the action: waiting sets
 * it playing, while ready and done clear the flag.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.voice.Callback;

class ActionStateCallback implements Callback {

    final ActionDispatcher owner;
    final ActionTarget action;

    ActionStateCallback(ActionDispatcher owner, ActionTarget action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onReady() {
        EventWrapper current = owner.getEvent(action);
        current.setPlaying(false);
    }

    @Override
    public void onWaiting() {
        EventWrapper current = owner.getEvent(action);
        current.setPlaying(true);
    }

    /**
     * Done also tells the owner's listener that the action has finished, after the playing flag is
     * cleared.
     */
    @Override
    public void onDone() {
        EventWrapper current = owner.getEvent(action);
        current.setPlaying(false);
        owner.listener.onDone();
    }

}
