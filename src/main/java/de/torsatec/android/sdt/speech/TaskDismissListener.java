package de.torsatec.android.sdt.speech;

import android.content.DialogInterface;

/**
 * Cancels the owning task whenever its progress dialog is dismissed, including the dismiss done at
 * normal completion.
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
