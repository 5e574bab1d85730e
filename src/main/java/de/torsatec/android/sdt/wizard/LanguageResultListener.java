/*
 * Result listener for the language-file action. When the launched screen returns, it checks again
 * whether offline recognition data exists for the device's current default locale.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;

import de.torsatec.android.util.pausing.LanguageSettings;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.Page;

import java.util.Locale;

class LanguageResultListener implements ActivityResultListener {

    final ConfigWizardBase owner;

    LanguageResultListener(final ConfigWizardBase owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Page page, int requestCode, int resultCode, Intent data) {
        // Offline Spracherkennung nicht verfuegbar
        if (!LanguageSettings.hasVoiceRecognitionData(Locale.getDefault())) {

        }
    }

}
