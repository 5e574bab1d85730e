/*
 * Shows a license status message as a long toast on the UI thread and hides the progress indicator
 * that startPolicyCheck turned on.
 */
package de.torsatec.android.sdt.license;

import de.torsatec.android.util.pausing.ToastUtils;

class ShowMessageTask implements Runnable {

    final LicenseChecker checker;
    final String         message;

    ShowMessageTask(LicenseChecker checker, String msg) {
        this.checker = checker;
        this.message = msg;
    }

    public void run() {
        ToastUtils.showLong(checker.activity, message);
        // Because LicenseChecker.showMessage only posts this task in verbose mode, the indicator
        // is cleared here only in that mode.
        checker.activity.setProgressBarIndeterminateVisibility(false);
    }

}
