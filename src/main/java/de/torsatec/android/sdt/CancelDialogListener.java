/*
 * Button handler that stops the presenter's voice playback and then dismisses the dialog it was
 * clicked in.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final ActionDispatcher owner;

    CancelDialogListener(ActionDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.presenter.cancelPlayback();
        dialog.dismiss();
    }

}
