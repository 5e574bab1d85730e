/*
 * Speaks the outcome of an EventRemoveTask on the UI thread. Success gives SAVED for an event that
 * had no id before and UPDATED otherwise, while null or false gives FAILED; each request carries
 * the event itself.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.vactions.core.ActionRequest;

class RemoveResultRunnable implements Runnable {

    final EventRemoveTask parent;
    final Boolean success;

    RemoveResultRunnable(EventRemoveTask parent, Boolean success) {
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void run() {
        if (success != null && success) {
            if (parent.wasEnabled) {
                parent.owner.presenter.playEvent(new ActionRequest(VoiceResponses.SAVED, parent.event), parent.owner.listener);
            } else {
                parent.owner.presenter.playEvent(new ActionRequest(VoiceResponses.UPDATED, parent.event), parent.owner.listener);
            }
        } else {
            parent.owner.presenter.playEvent(new ActionRequest(VoiceResponses.FAILED, parent.event), parent.owner.listener);
        }
    }

}
