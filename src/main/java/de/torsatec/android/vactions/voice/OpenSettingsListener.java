/*
 * Button handler of the settings prompt: it dismisses the dialog, starts the language settings
 * screen and then finishes the hosting activity.
 */
package de.torsatec.android.vactions.voice;

import android.content.DialogInterface;
import android.content.Intent;

import de.torsatec.android.util.pausing.LanguageSettings;

class OpenSettingsListener implements DialogInterface.OnClickListener {

    final OfflineVoiceDialogFactory owner;

    OpenSettingsListener(OfflineVoiceDialogFactory owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = LanguageSettings.getSettingsIntent();
        owner.activity.startActivity(intent);

        owner.activity.finish();
    }
}
