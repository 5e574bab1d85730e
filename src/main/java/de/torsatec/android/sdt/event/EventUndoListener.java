/*
 * Undo handler for an updated event: it restores the event from the undo token, fires its loaded
 * notification and writes it back through the helper.
 */
package de.torsatec.android.sdt.event;

import android.os.Parcelable;

class EventUndoListener implements de.torsatec.android.util.view.undo.UndoListener {
    
    final ShowResultRunnable resultRunnable;
    
    EventUndoListener(ShowResultRunnable resultRunnable) {
        this.resultRunnable = resultRunnable;
    }
    
    @Override
    public void onUndo(Parcelable token) {
        EventAdapterHelper.restoreFromUndo((EventAdapterHelper.UndoToken) token, resultRunnable.task.event);
        resultRunnable.task.event.loaded = false;
        resultRunnable.task.event.setLoaded(true);
        // The restored event is saved again through the helper's update path, using the activity
        // of the task that made the first save.
        resultRunnable.task.helper.executeUpdate(resultRunnable.task.activity, resultRunnable.task.event, null);
    }
}
