/*
 * Runs when the user returns from the store page opened for the download action, and checks the
 * Google app again. A null result shows the still-not-available toast and true shows the
 * still-not-updated toast. False shows the now-available toast and clears actionRequired on the
 * stored action item.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;

import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.pages.ActionItem;

class SpeechDownloadListener implements ActivityResultListener {

    final ActionItem page;
    final ConfigWizardBase owner;

    SpeechDownloadListener(final ConfigWizardBase owner, final ActionItem page) {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void onActivityResult(Page page, int requestCode, int resultCode, Intent data) {

        Boolean isAvailable = GoogleAppChecker.checkGoogleNowVersion(owner.context);
        // Prüfe erneut, ob die Google Suche verfügbar und aktuell ist
        if (isAvailable == null) {
            ToastUtils.showLongResAtBottom(owner.context,
                            R.string.wp_speechrecognition_page_speech_google_search_is_still_not_available_toast);
        } else {
            if (isAvailable) {
                ToastUtils.showLongResAtBottom(owner.context,
                                R.string.wp_speechrecognition_page_speech_google_search_is_still_not_updated_toast);
            } else {
                ToastUtils.showLongResAtBottom(owner.context,
                                R.string.wp_speechrecognition_page_speech_google_search_is_now_available_toast);
                // this.page is the stored ActionItem, not the Page parameter with the same name.
                this.page.setActionRequired(false);
            }
        }

    }

}
