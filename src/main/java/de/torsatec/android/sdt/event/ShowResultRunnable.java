/*
 * Shows a save result on the UI thread: a toast for a new event, an undo bar for an updated event,
 * and an error toast otherwise.
 */
package de.torsatec.android.sdt.event;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.view.undo.UndoBar;
import de.torsatec.sdt.ad.R;

class ShowResultRunnable implements Runnable {
    
    final SaveEventTask task;
    final Boolean success;
    
    ShowResultRunnable(SaveEventTask task, Boolean success) {
        this.task = task;
        this.success = success;
    }
    
    @Override
    public void run() {
        // A null result, which a task without an event produces, counts as a failure.
        if (success != null && success) {
            if (task.isNewEvent) {
                ToastUtils.showShortNoGravity(task.activity, R.string.edit_event_termin_speichern_ok);
            } else {
                // An updated event with no undo token shows nothing.
                if (task.undoToken != null) {
                    UndoBar bar = (UndoBar) task.activity.findViewById(R.id.undobar_view);
                    // The undo listener keeps this runnable so it can reach the task's event,
                    // helper and activity.
                    bar.setUndoListener(new EventUndoListener(this));
                    bar.getController().show(
                            false,
                            task.activity.getString(R.string.edit_event_termin_aktualisiert),
                            task.undoToken
                    );
                }
            }
        } else {
            ToastUtils.showShortNoGravity(task.activity, R.string.edit_event_termin_speichern_fehler);
        }
    }
}
