/*
 * Handler of the single OK button used below Jelly Bean; clicking it just dismisses the dialog.
 */
package de.torsatec.android.vactions.voice;

import android.content.DialogInterface;

class OkListener implements DialogInterface.OnClickListener {

    final OfflineVoiceDialogFactory owner;

    OkListener(OfflineVoiceDialogFactory owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
