/*
 * Stops the presenter's voice playback when the dialog is canceled, for example by the back key.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final ActionDispatcher owner;

    DialogCancelListener(ActionDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.presenter.cancelPlayback();
    }

}
