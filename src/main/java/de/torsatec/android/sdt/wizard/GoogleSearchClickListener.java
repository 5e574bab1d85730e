/*
 * Handles clicks on the Google app download or update action. It opens the app's store details
 * page and passes the action list page and result listener to the wizard, so the result listener's
 * re-check runs when the user comes back.
 */
package de.torsatec.android.sdt.wizard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.torsatec.sdt.ad.R;
import de.torsatec.wizardpager.ActivityResultListener;
import de.torsatec.wizardpager.wizard.model.pages.ActionListPage;

class GoogleSearchClickListener implements View.OnClickListener {

    final ActionListPage page;
    final ActivityResultListener resultListener;
    final String message;
    final ConfigWizardBase owner;

    GoogleSearchClickListener(final ConfigWizardBase owner, final String message, ActionListPage page,
                    ActivityResultListener resultListener) {
        super();
        this.owner = owner;
        this.message = message;
        this.page = page;
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        String googlePackageName = "com.google.android.googlequicksearchbox";
        // The details URL resource is formatted with the package name, and the resulting URI is
        // opened with ACTION_VIEW under the Google search request code.
        String detailsUrl = String.format(owner.context.getString(R.string.market_details_url), googlePackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(detailsUrl));
        owner.startIntentPage(intent, owner.requestCodeGoogleSearch, message, page, resultListener);
    }

}
