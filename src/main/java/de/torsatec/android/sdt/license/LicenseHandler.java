package de.torsatec.android.sdt.license;

import android.app.Activity;

/**
 * Prüft im Hintergrund die Lizenz
 * 
 */
public class LicenseHandler {

    /**
     * A field initializer runs before the constructor body, so this is always null there and the
     * cancel check never fires.
     */
    private LicenseCheckTask checkTask = null;

    final LicenseChecker     checker;

    /**
     * Erstellt eine Lizenzprüfung und startet diese
     * 
     * @param activity
     */
    public LicenseHandler(Activity activity) {

        // Erstelle Pruefer
        checker = new LicenseChecker(activity);

        if (null != checkTask) {
            checkTask.cancel(true);
        }

        // The check starts as soon as the handler is built; there is no separate start call.
        checkTask = new LicenseCheckTask(this, activity);
        checkTask.execute();

    }

    /**
     * Erstellt eine Lizenzprüfung und startet diese
     * 
     * @param activity
     *            Die aktuelle Activity
     * @param checker
     *            Der LicenseChecker
     */
    public LicenseHandler(Activity activity, LicenseChecker checker) {

        // Erstelle Pruefer
        this.checker = checker;

        // Same as the other constructor: checkTask is still null here.
        if (null != checkTask) {
            checkTask.cancel(true);
        }

        checkTask = new LicenseCheckTask(this, activity);
        checkTask.execute();

    }

    /**
     * Can be called more than once; after the first call the field is null.
     */
    public void cancelCheck() {
        try {
            if (null != checkTask) {
                checkTask.cancel(true);
                checkTask = null;
            }
        } catch (Throwable e) {
            // Ignoriere, verwerfbar
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        // Cancels a still running check when the handler is collected, so the task does not
        // outlive it.
        cancelCheck();
        super.finalize();
    }

}
