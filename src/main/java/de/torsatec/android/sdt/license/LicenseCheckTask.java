/*
 * Runs license setup in the background through AsyncTask. It reuses the handler's LicenseChecker
 * if one exists, builds the policy objects, then schedules the actual policy check on the UI
 * thread. The checker is delivered to the empty onCheckResult hook on the UI thread once
 * doInBackground returns.
 */
package de.torsatec.android.sdt.license;

import android.app.Activity;
import android.os.AsyncTask;

class LicenseCheckTask extends AsyncTask<Void, Void, LicenseChecker> {

    final LicenseHandler handler;

    private final Activity     activity;

    public LicenseCheckTask(LicenseHandler handler, Activity act) {
        this.handler = handler;
        this.activity = act;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected LicenseChecker doInBackground(Void... params) {

        // Lowers the priority of the background thread so the check competes less with UI work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);

        LicenseChecker checker;

        // LicenseHandler assigns its checker before creating this task, so normally the existing
        // checker is reused.
        if (null != handler.checker) {
            checker = handler.checker;
        } else {
            checker = new LicenseChecker(activity);
        }

        // Starte Lizenzüberprüfung
        checker.startLicenseCheck();
        // Must follow startLicenseCheck, because the posted runnable uses the policyChecker and
        // policyCallback created there.
        checker.scheduleCheck();

        return checker;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(LicenseChecker result) {
        onCheckResult(result);
    }

    /**
     * Wird nach Lizenzüberprüfung aufgerufen
     * 
     * @param result
     *            Der LizenzChecker
     */
    protected void onCheckResult(LicenseChecker result) {

    }

}
