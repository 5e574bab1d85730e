/*
 * Negative-button handler of the offline voice dialog that simply dismisses the dialog.
 */
package de.torsatec.android.vactions.voice;

import android.content.DialogInterface;

class CloseListener implements DialogInterface.OnClickListener {

    final OfflineVoiceDialogFactory owner;

    CloseListener(OfflineVoiceDialogFactory owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
