/*
 * Creates the event in its calendar on a background thread. Any failure cancels the task and
 * records the throwable, so AsyncTask routes completion to onCancelled, where reportCancel reports
 * it with a localized message; success goes through onPostExecute to the base class.
 */
package de.torsatec.android.sdt;

import android.content.Context;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.widget2.EventCreator;
import de.torsatec.android.util.task.AsyncTaskBase;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.pausing.ErrorReporter;
import de.torsatec.sdt.ad.R;

class SaveEventTask extends AsyncTaskBase {

    final ActionDispatcher owner;
    final EventWrapper event;
    private Throwable error = null;

    SaveEventTask(ActionDispatcher owner, EventWrapper event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return saveEvent((Void[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        reportCancel((EventWrapper) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishSave((EventWrapper) result);
    }

    protected void reportCancel(EventWrapper result) {
        super.onCancelled(result);
        // A cancellation without a recorded error, such as one from outside, is only forwarded to
        // the base class.
        if (error != null) {
            String msg = owner.activity.getString(R.string.main_screen_termin_nicht_gespeichert_toast);
            ErrorReporter.getInstance((Context) owner.activity).reportError(msg, error);
        }
    }

    protected void finishSave(EventWrapper result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {

    }

    protected EventWrapper saveEvent(Void... params) {
        try {
            CalendarManager cm = new CalendarManager(owner.activity, event.getCalendarId());
            EventCreator.createEvent(cm, event);
        } catch (Throwable e) {
            // onCancelled runs only after doInBackground returns, so error is already set when
            // reportCancel reads it.
            cancel(true);
            error = e;
        }
        // The event is returned either way, so the base class receives it whether or not the save
        // worked.
        return event;
    }

}
