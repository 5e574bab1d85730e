/*
 * Background task that deletes the event's calendar entry and speaks the outcome. doInBackground
 * removes the entry through a CalendarManager, and both the normal and the cancelled completion
 * paths end in finishCheck.
 */
package de.torsatec.android.sdt;

import android.os.AsyncTask;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;

class EventCheckTask extends AsyncTask<Void, Void, Boolean> {

    final ActionDispatcher owner;
    final ParsedEvent item;
    final ActionTarget action;
    private final EventWrapper event;

    EventCheckTask(ActionDispatcher owner, ParsedEvent selectedItem, ActionTarget action) {
        this.owner = owner;
        this.item = selectedItem;
        // The selected item must be an EventWrapper or this cast throws; a null item gives a null
        // event, which later yields FAILED.
        this.event = (EventWrapper) item;
        this.action = action;
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return checkEvent(params);
    }

    @Override
    protected void onPostExecute(Boolean ret) {
        finishCheck(ret);
    }

    @Override
    protected void onCancelled(Boolean ret) {
        cancelCheck(ret);
    }

    protected Boolean checkEvent(Void... params) {
        // Stays null when there is no event or the event has no id, and nothing is removed then.
        Boolean ret = null;
        if (event != null && event.hasEventId()) {
            String calendarId = event.getCalendarId();
            long eventId = event.getEventId();

            ret = new CalendarManager(owner.activity).removeEvent(calendarId, eventId);
        }
        return ret;
    }

    protected void cancelCheck(Boolean ret) {
        finishCheck(ret);
    }

    protected void finishCheck(Boolean ret) {
        // Null and false both count as failure. The event id is reset to -1 in both branches
        // before DELETED or FAILED is played with the action's payload; example: an event without
        // an id gives null, hence FAILED.
        if (ret != null && ret) {
            event.setEventIdSilently(-1);
            ActionRequest request = new ActionRequest(VoiceResponses.DELETED, action.message.payload);
            owner.presenter.playEvent(request, owner.listener);
        } else {
            if (event != null) {
                event.setEventIdSilently(-1);
            }
            ActionRequest request = new ActionRequest(VoiceResponses.FAILED, action.message.payload);
            owner.presenter.playEvent(request, owner.listener);
        }
    }

}
