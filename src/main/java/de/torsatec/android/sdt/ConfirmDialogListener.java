/*
 * Click handler that stops voice playback, clears the user-chosen location by passing null,
 * optionally restarts saving, and then dismisses the dialog.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.task.ResultCallback;
import de.torsatec.locale.ActionResult;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final ActionDispatcher owner;
    final EventWrapper event;
    final boolean reopenAfter;
    final ResultCallback callback;

    ConfirmDialogListener(ActionDispatcher owner, EventWrapper event, boolean reopenAfter, ResultCallback callback) {
        this.owner = owner;
        this.event = event;
        this.reopenAfter = reopenAfter;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.cancelPlayback();
        event.setLocationByUser((ActionResult) null);
        // With reopenAfter set, the save starts with the same callback before the dialog is
        // dismissed.
        if (reopenAfter) {
            owner.startSave(event, callback);
        }
        dialog.dismiss();
    }

}
