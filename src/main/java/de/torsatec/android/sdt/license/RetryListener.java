/*
 * Retry button of license dialog id 1. It starts a new policy check, which turns the progress
 * indicator back on.
 */
package de.torsatec.android.sdt.license;

import android.content.DialogInterface;

/**
 * Startet eine neue Überprüfung
 * 
 */
class RetryListener implements DialogInterface.OnClickListener {

    final LicenseChecker checker;

    RetryListener(LicenseChecker checker) {
        this.checker = checker;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    public void onClick(DialogInterface dialog, int which) {
        // Starte Erneuten Überprüfungsversuch
        checker.startPolicyCheck();
    }

}
