/*
 * Runnable that hands its dialog to DialogHolder.replaceDialog when run, so that step can be
 * posted onto the UI thread.
 */
package de.torsatec.android.sdt;

import android.app.AlertDialog;

import de.torsatec.android.util.pausing.DialogHolder;

class DialogDismissRunnable implements Runnable {

    final ActionDispatcher owner;
    final AlertDialog dialog;

    DialogDismissRunnable(ActionDispatcher owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        DialogHolder.replaceDialog(dialog);
    }

}
