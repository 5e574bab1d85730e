package de.torsatec.android.sdt.speech;

import android.content.DialogInterface;

/**
 * Cancels the owning task when its progress dialog is dismissed from outside; the task closes the
 * dialog itself without this listener.
 */
class TaskDismissListener implements DialogInterface.OnDismissListener {

    final ParseTask task;

    TaskDismissListener(ParseTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        task.cancel(true);
    }

}
