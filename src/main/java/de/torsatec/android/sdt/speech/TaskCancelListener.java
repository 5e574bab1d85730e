/*
 * Cancels the given ParseTask, interrupting its thread, whenever its progress dialog is cancelled,
 * for example by a back press or a touch outside.
 */
package de.torsatec.android.sdt.speech;

import android.content.DialogInterface;

class TaskCancelListener implements DialogInterface.OnCancelListener {

    final ParseTask task;

    TaskCancelListener(ParseTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        task.cancel(true);
    }

}
