package de.torsatec.android.sdt.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.vending.licensing.AESObfuscator;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.android.util.pausing.DebugLog;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.sdt.ad.R;

public class LicenseChecker {

    private static final byte[]             salt              = "PLACEHOLDER_SALT_20B".getBytes();

    private static String                   deviceIdentifier  = null;

    private static String                   appName           = "";
    private static String                   pitKey            = "";

    de.androidpit.a.b               policyChecker     = null;

    PolicyResultHandler           policyCallback    = null;

    final Activity                  activity;

    /**
     * Erstellt Lizenzprüfung für die übergebende Activity
     * 
     * @param activity
     *            Die Activity von der Lizenz geprüft werden soll
     * @param infoProvider
     *            Helfer für die Bereitstellung der Grunem Infos
     */
    public LicenseChecker(Activity activity, LicenseInfoProvider infoProvider) {
        this.activity = activity;

        deviceIdentifier = AppVersionInfo.getDeviceIdentifier();

        // Bestimme Parameter
        if (null != infoProvider) {
            appName = infoProvider.getAppName();
            pitKey = infoProvider.getPitKey();
        } else {
            String currentPackage = FullVersionPreferences.getPackageName(activity);

            String premiumPackage = activity.getString(R.string.pkg_de_torsatec_sdt);
            String adPackage = activity.getString(R.string.pkg_de_torsatec_sdt_ad);

            if (0 == currentPackage.compareToIgnoreCase(premiumPackage)) {
                appName = activity.getString(R.string.de_torsatec_sdt);
            } else if (0 == currentPackage.compareToIgnoreCase(adPackage)) {
                appName = activity.getString(R.string.de_torsatec_sdt_ad);
            }

            pitKey = activity.getString(R.string.de_torsatec_sdt_pit);

        }

    }

    /**
     * Erstellt Lizenzprüfung für die übergebende Activity
     * 
     * @param activity
     *            Die Activity von der Lizenz geprüft werden soll
     */
    public LicenseChecker(Activity activity) {
        this(activity, new AppInfoProvider(activity));
    }

    /**
     * Must run before scheduleCheck or startPolicyCheck, because policyChecker and policyCallback
     * are null until this point.
     */
    void startLicenseCheck() {

        // Obfuscator für die Policy
        AESObfuscator obfuscator = new AESObfuscator(LicenseChecker.salt, activity.getPackageName(), LicenseChecker.deviceIdentifier);

        OfflineAwareLicensePolicy policy = new OfflineAwareLicensePolicy(activity, obfuscator);

        // Erstelle den Policy-Checker mit der Policy
        policyChecker = new de.androidpit.a.b(activity, activity.getPackageName(), pitKey, policy, appName);

        policyCallback = new PolicyResultHandler(this);

    }

    /**
     * Unlike startPolicyCheck, this does not turn on the progress indicator.
     */
    void scheduleCheck() {
        activity.runOnUiThread(new PolicyCheckRunnable(this));
    }

    final String getStringRes(int id) {
        return activity.getString(id);
    }

    /**
     * id 0 shows the default body with a buy button that opens the app center. id 1 shows the
     * retry body with a retry button that runs a new policy check. id 2 shows the retry body, but
     * its retry button opens the app center. id 3 shows the app-center error with a button that
     * starts registration. Any other id returns null.
     */
    protected Dialog createDialog(int id) {
        final int state_retrieve1 = 2;
        final int state_retrieve = 1;
        final int state_appcenter = 3;
        final int state_buy = 0;

        AlertDialog.Builder builder = null;

        if ((state_retrieve1 == id) || (state_retrieve == id) || (state_buy == id) || (state_appcenter == id)) {

            DialogInterface.OnClickListener listener = new OpenAppCenterListener(this);

            int message = R.string.unlicensed_dialog_body;
            int buttonMessage = R.string.retry_button;

            if (state_retrieve1 == id) {
                message = R.string.unlicensed_dialog_retry_body;
            } else if (state_retrieve == id) {
                message = R.string.unlicensed_dialog_retry_body;
                listener = new RetryListener(this);
            } else if (state_buy == id) {
                buttonMessage = R.string.buy_button;
            } else if (state_appcenter == id) {
                message = R.string.application_error_appcenter;
                listener = new RegisterListener(this);
            }

            // Every dialog has a quit button that finishes the activity.
            builder = new AlertDialog.Builder(activity).setTitle(R.string.unlicensed_dialog_title).setMessage(message).setPositiveButton(buttonMessage, listener)
                    .setNegativeButton(R.string.quit_button, new QuitListener(this));
        }

        AlertDialog dialog = null;
        if (null != builder) {
            dialog = builder.create();
        }

        if (null != dialog) {
            // Not cancelable, so the dialog can only be left through one of its buttons.
            dialog.setCancelable(false);
            return dialog;
        }
        return null;
    }

    /**
     * Turns on the indeterminate progress indicator; FinishCheckTask or a verbose ShowMessageTask
     * turn it off again.
     */
    final void startPolicyCheck() {
        activity.setProgressBarIndeterminateVisibility(true);
        // Starte Polichy Check
        policyChecker.a(policyCallback);
    }

    /**
     * Messages are toasted only when DebugLog.verbose is set; otherwise they are dropped.
     */
    void showMessage(String msg) {
        if (DebugLog.verbose) {
            activity.runOnUiThread(new ShowMessageTask(this, msg));
        }
    }

    /**
     * Callbacks may arrive off the UI thread, so the dialog work is posted to it.
     */
    void onCheckFinished(boolean allow) {
        activity.runOnUiThread(new FinishCheckTask(this, allow));

    }

    final void showDialog(int id) {
        // No dialog is shown for a finishing activity.
        if (null != activity && activity.isFinishing() == false) {
            Dialog dialog = createDialog(id);

            DialogHolder.replaceDialog(dialog);
        }
    }

}
