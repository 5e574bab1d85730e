/*
 * Opens the registration URL from string resources in a viewer and then finishes the activity.
 */
package de.torsatec.android.sdt.license;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.torsatec.sdt.ad.R;

/**
 * Startet Registrierungsvorgang im Browser
 * 
 */
class RegisterListener implements DialogInterface.OnClickListener {

    final LicenseChecker checker;

    RegisterListener(LicenseChecker checker) {
        this.checker = checker;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public void onClick(DialogInterface dialog, int which) {

        // Starte Browser, Registrierung ausführen
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checker.getStringRes(R.string.login_button_register_url)));
        // startActivity throws ActivityNotFoundException if nothing can handle the URL, and finish
        // is then not reached.
        checker.activity.startActivity(intent);
        checker.activity.finish();

    }

}
