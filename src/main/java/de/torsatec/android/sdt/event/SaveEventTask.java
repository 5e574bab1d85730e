/*
 * Background task that writes an event to the calendar and reports the outcome on the UI thread.
 * isNewEvent is fixed from !isValid when the task is built, so it reflects the state before
 * saving. doInBackground gives true when createEvent returns anything but -1, false on -1, and
 * null when there is no event. Completion and cancellation both reach showResult, which posts a
 * ShowResultRunnable.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;
import android.os.AsyncTask;

import de.torsatec.android.sdt.widget2.EventCreator;
import de.torsatec.android.util.calendar.CalendarManager;

class SaveEventTask extends AsyncTask<Void, Void, Boolean> {
    
    final EventAdapterHelper helper;
    final EventWrapper event;
    final Activity activity;
    final EventAdapterHelper.UndoToken undoToken;
    final boolean isNewEvent;
    
    SaveEventTask(EventAdapterHelper helper, EventWrapper event, Activity activity, EventAdapterHelper.UndoToken undoToken) {
        this.isNewEvent = !event.isValid();
        this.helper = helper;
        this.event = event;
        this.activity = activity;
        this.undoToken = undoToken;
    }
    
    @Override
    protected void onPreExecute() {
        /* currently a no-op */
    }
    
    @Override
    protected Boolean doInBackground(Void... params) {
        return event != null
                ? -1L != EventCreator.createEvent(
                new CalendarManager(activity), event)
                : null;
    }
    
    @Override
    protected void onCancelled(Boolean justNull) {
        handleCancelled(justNull);
    }
    
    protected void handleCancelled(Boolean result) {
        showResult(result);
    }
    
    protected void showResult(Boolean result) {
        activity.runOnUiThread(new ShowResultRunnable(this, result));
    }
    
    @Override
    protected void onPostExecute(Boolean success) {
        showResult(success);
    }
}
