/*
 * Receives the outcome of a policy check and turns it into messages and dialogs through
 * LicenseChecker. A denial goes to the buy dialog. A retry cause of 1 goes to the retry dialog and
 * any other cause goes to the buy dialog. Error codes map to one of these paths, or to no dialog
 * when the code is LICENSED. Nothing happens while the activity is finishing.
 */
package de.torsatec.android.sdt.license;

import android.util.Log;

import de.torsatec.sdt.ad.R;

/**
 * Callback für Polichy Prüfung
 * 
 */
class PolicyResultHandler implements de.androidpit.a.f {

    final LicenseChecker checker;

    PolicyResultHandler(LicenseChecker checker) {
        this.checker = checker;
    }

    /* Library calls this when it's done. */
    public void a() {
        // An allowed result only shows a message; no dialog is opened and onCheckFinished is not
        // called.
        if (checker.activity.isFinishing() == false) {
            checker.showMessage(checker.getStringRes(R.string.allow));
        }
    }

    /* Library calls this when it's done. */
    public void b() {
        // A denial always leads to dialog id 0, the buy dialog.
        if (checker.activity.isFinishing() == false) {
            checker.showMessage(checker.getStringRes(R.string.dont_allow));
            checker.onCheckFinished(false);
        }
    }

    /**
     * cause 1 leads to the retry dialog; any other value leads to the buy dialog. The not-allowed
     * message is shown first.
     */
    public void onPolicyRetry(int cause) {
        if (checker.activity.isFinishing() == false) {
            checker.showMessage(checker.getStringRes(R.string.dont_allow));
            boolean recheckAllow = cause == 1;

            checker.onCheckFinished(recheckAllow);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see de.androidpit.a.f#a(de.androidpit.a.a)
     */
    public void a(de.androidpit.a.a errorCode) {

        // compareTo returns 0 only for the same enum constant, so this logs the name of errorCode
        // once.
        for (de.androidpit.a.a error : de.androidpit.a.a.values()) {
            if (0 == error.compareTo(errorCode)) {
                Log.d("LicenseHandler", error.toString());
            }
        }

        if (checker.activity.isFinishing() == false) {
            String errMsg = String.format(checker.getStringRes(R.string.application_error), errorCode);

            // App-center communication errors replace the message text with the app-center error
            // and offer a retry.
            if ((0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0111))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0112))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0113))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0121))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0211))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0212))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0213))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_COMMUNICATING_WITH_APPCENTER_0221))) {
                errMsg = checker.getStringRes(R.string.application_error_appcenter);
                onPolicyRetry(1);
            } else if ((0 == errorCode.compareTo(de.androidpit.a.a.ERROR_NOT_CONNECTED))
                    || (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_SERVER_FAILURE))) {
                onPolicyRetry(1);
            } else if (0 == errorCode.compareTo(de.androidpit.a.a.NOT_LICENSED)) {
                // Only NOT_LICENSED leads to the buy dialog. Every other non-LICENSED code,
                // including unknown ones, leads to the retry dialog.
                onPolicyRetry(0);
            } else if (0 == errorCode.compareTo(de.androidpit.a.a.LICENSED)) {
                // Lizenziert: kein weiterer Dialog
            } else if (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_NOT_AUTHENTICATED)) {
                onPolicyRetry(1);
            } else if (0 == errorCode.compareTo(de.androidpit.a.a.ERROR_UNKNOWN)) {
                onPolicyRetry(1);
            } else {
                onPolicyRetry(1);
            }

            // Runs for every code, including LICENSED. In verbose mode this follows the
            // not-allowed toast that onPolicyRetry already showed.
            checker.showMessage(errMsg);
        }
    }

}
