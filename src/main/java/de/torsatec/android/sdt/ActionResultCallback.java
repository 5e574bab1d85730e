/*
 * Turns the outcome of a save into a spoken confirmation. onResult casts the result to an
 * EventWrapper, and handleResult picks the voice response from reopenAfter and plays it through
 * the owner's presenter, using the owner's listener.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.task.ResultCallback;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;

class ActionResultCallback implements ResultCallback {

    final ActionDispatcher owner;
    final boolean reopenAfter;
    final ActionTarget action;

    ActionResultCallback(ActionDispatcher owner, boolean reopenAfter, ActionTarget action) {
        this.owner = owner;
        this.reopenAfter = reopenAfter;
        this.action = action;
    }

    @Override
    public void onResult(Object result, boolean canceled) {
        EventWrapper event = (EventWrapper) result;
        handleResult(event, canceled);
    }

    /**
     * A canceled result plays nothing. Otherwise reopenAfter false gives SAVED and true gives
     * BUSINESS_SAVED, both carrying the action's message payload; the event argument is not read
     * here.
     */
    public void handleResult(EventWrapper event, boolean canceled) {
        if (canceled) {
        } else {
            if (!reopenAfter) {
                owner.presenter.playEvent(new ActionRequest(VoiceResponses.SAVED, action.message.payload), owner.listener);
            } else {
                owner.presenter.playEvent(new ActionRequest(VoiceResponses.BUSINESS_SAVED, action.message.payload), owner.listener);
            }
        }
    }
}
