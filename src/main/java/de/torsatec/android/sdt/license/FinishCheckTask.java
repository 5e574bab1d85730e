/*
 * Runs on the UI thread when a license check ends. It hides the indeterminate progress indicator
 * and shows the license dialog that fits the result.
 */
package de.torsatec.android.sdt.license;

class FinishCheckTask implements Runnable {

    final LicenseChecker checker;
    final boolean        allowed;

    FinishCheckTask(LicenseChecker checker, boolean allow) {
        this.checker = checker;
        this.allowed = allow;
    }

    public void run() {
        checker.activity.setProgressBarIndeterminateVisibility(false);
        // true selects dialog id 1, the retry dialog. false selects id 0, the buy dialog.
        checker.showDialog(allowed ? 1 : 0);
    }

}
