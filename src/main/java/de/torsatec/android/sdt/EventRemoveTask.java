/*
 * Writes the event to the calendar in the background and speaks whether it was saved, updated or
 * failed. wasEnabled is fixed at construction from whether the event had no id yet, and the result
 * goes to a RemoveResultRunnable on the UI thread.
 */
package de.torsatec.android.sdt;

import android.os.AsyncTask;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.widget2.EventCreator;
import de.torsatec.android.util.calendar.CalendarManager;

class EventRemoveTask extends AsyncTask<Void, Void, Boolean> {

    final ActionDispatcher owner;
    final EventWrapper event;
    boolean wasEnabled;

    EventRemoveTask(ActionDispatcher owner, EventWrapper event) {
        this.owner = owner;
        this.event = event;
        // The constructor reads the event, so the event must not be null.
        wasEnabled = !event.hasEventId();
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return removeEvent(params);
    }

    @Override
    protected void onPostExecute(Boolean ret) {
        postResult(ret);
    }

    @Override
    protected void onCancelled(Boolean ret) {
        cancelResult(ret);
    }

    protected Boolean removeEvent(Void... params) {
        Boolean ret = null;
        if (event != null) {
            // A return of -1 from EventCreator.createEvent means failure; any other value counts
            // as success.
            ret = -1 != EventCreator.createEvent(new CalendarManager(owner.activity), event);
        }
        return ret;
    }

    protected void cancelResult(Boolean ret) {
        postResult(ret);
    }

    protected void postResult(Boolean ret) {
        RemoveResultRunnable r = new RemoveResultRunnable(this, ret);
        owner.activity.runOnUiThread(r);
    }

}
