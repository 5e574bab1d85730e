/*
 * Posted by scheduleCheck to the UI thread. It starts the policy check with the checker's
 * callback, using the objects created in startLicenseCheck.
 */
package de.torsatec.android.sdt.license;

class PolicyCheckRunnable implements Runnable {

    final LicenseChecker checker;

    PolicyCheckRunnable(LicenseChecker checker) {
        this.checker = checker;
    }

    public void run() {
        checker.policyChecker.a(checker.policyCallback);
    }

}
