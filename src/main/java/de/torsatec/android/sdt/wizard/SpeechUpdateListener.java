/*
 * Applies the same re-check as the download action, but for the update action. A null result gives
 * the still-not-available toast and true gives the still-not-updated toast. False gives the
 * now-available toast and clears actionRequired on the stored item, so the action no longer counts
 * as pending.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;

import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.pages.ActionItem;

class SpeechUpdateListener implements ActivityResultListener {

    private final ActionItem page;
    private final ConfigWizardBase owner;

    SpeechUpdateListener(final ConfigWizardBase owner, final ActionItem page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onActivityResult(Page page, int requestCode, int resultCode, Intent data) {
        Boolean isAvail = GoogleAppChecker.checkGoogleNowVersion(owner.context);
        // Prüfe erneut, ob die Google Suche verfügbar und aktuell ist
        if (isAvail == null) {
            ToastUtils.showLongResAtBottom(owner.context, R.string.wp_speechrecognition_page_speech_google_search_is_still_not_available_toast);
        } else {
            if (isAvail) {
                ToastUtils.showLongResAtBottom(owner.context, R.string.wp_speechrecognition_page_speech_google_search_is_still_not_updated_toast);
            } else {
                ToastUtils.showLongResAtBottom(owner.context, R.string.wp_speechrecognition_page_speech_google_search_is_now_available_toast);
                // Uses the field, not the Page parameter that shares its name.
                this.page.setActionRequired(false);
            }
        }

    }

}
