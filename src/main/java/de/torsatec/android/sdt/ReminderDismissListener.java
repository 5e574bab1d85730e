/*
 * Once the reminder dialog closes, or is skipped, dispatches the SAVED voice response with the
 * action's payload to the owner's listener, then passes the event's id and calendar id back
 * through their setters.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.vactions.core.ActionRequest;

class ReminderDismissListener implements DialogInterface.OnDismissListener {

    final ReminderDialogCallback parent;
    final EventWrapper event;

    ReminderDismissListener(ReminderDialogCallback parent, EventWrapper event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ActionRequest request = new ActionRequest(VoiceResponses.SAVED, parent.action.message.payload);
        parent.owner.presenter.dispatchEvent(request, parent.owner.listener);
        event.setEventId(event.getEventId());
        event.setCalendarId(event.getCalendarId());
    }

}
