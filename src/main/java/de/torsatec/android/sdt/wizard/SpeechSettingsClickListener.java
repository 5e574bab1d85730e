/*
 * Handles clicks on the language-file action. It starts the language pack install intent through
 * the wizard with the speech settings request code, passing the page, toast message and result
 * listener given at construction.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;
import android.view.View;

import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.pages.ActionListPage;

class SpeechSettingsClickListener implements View.OnClickListener {

    final ActionListPage page;
    final ActivityResultListener resultListener;
    final String message;
    final ConfigWizardBase owner;

    SpeechSettingsClickListener(final ConfigWizardBase owner, final String message, ActionListPage page,
                    ActivityResultListener resultListener) {
        super();
        this.owner = owner;
        this.message = message;
        this.page = page;
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        // The wizard shows the toast only after the intent is launched, and only when the message
        // is not empty.
        Intent intent = IntentUtils.createLanguagePackInstallIntent();
        owner.startIntentPage(intent, owner.requestCodeSpeechSettings, message, page, resultListener);

    }

}
