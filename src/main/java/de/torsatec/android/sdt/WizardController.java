/*
 * Drives first-start flows through activity results: a setup wizard (request 5556), an EULA screen
 * (5557) and a changelog screen (5558). startWizardIfNeeded launches the wizard while
 * wizard_passed is unset, unless the skipWizard flag is set. Otherwise it may open the changelog
 * and the EULA. onWizardResult saves the wizard output or records the shown version or the EULA
 * acceptance, and then reloads the presenter.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.wizard.SaveConfigFromWizardBundle;
import de.torsatec.android.util.pausing.AppVersionInfo;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

public class WizardController {
    final Activity activity;
    final MainPresenter controller;

    public WizardController(Activity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;
    }

    /**
     * Returns false on every path.
     */
    boolean startWizardIfNeeded() {
        if (
            this.controller.settings.getBoolean(
                this.activity.getString(R.string.wizard_passed)
              , false) == false
                        &&
            this.controller.settingsHolder.flags.skipWizard == false
           ) {
          launchWizard(5556);
        } else {
            // The changelog and EULA checks are independent, so both screens can be opened in the
            // same call.
            if (this.controller.settingsHolder.flags.pending) {
                AppIntents.showChangelog(this.activity, 5558);
            }

            if (this.controller.settingsHolder.settings.eulaAccepted == false) {
                AppIntents.showEula(activity, 5557);
            }
        }
        return false;
    }

    void launchWizard(int resultCode) {
        try {
            final Intent intent = AppIntents.createWizardIntent(activity);
            // The wizard starts only if some activity resolves the intent; otherwise nothing
            // happens and no result arrives.
            if (IntentUtils.canResolve(activity, intent)) {
                this.activity.startActivityForResult(intent, resultCode);
            }
        } catch (Throwable t) {
            if (Log.isLoggable("VSDT_WH", Log.ERROR)) {
                Log.e("VSDT_WH", "Fehler beim Starten des Wizard!", t);
            }
        }
    }

    boolean onWizardResult(int requestCode, int resultCode, final Intent data) {
        WizardFinishedRunnable r;
        boolean handled = true;

        switch (requestCode) {
        case 5556:
            // The progress indicator is cleared whatever the result is.
            this.controller.sdtHolder.showWizardProgress(false);
            if (resultCode == Activity.RESULT_OK) {
                PreferenceStore ed = this.controller.settings;
                SaveConfigFromWizardBundle saver = new SaveConfigFromWizardBundle(ed);

                // Only a successful save posts the finish runnable and reloads; a failed save
                // leaves the screen as it is.
                final boolean saved = saver.save(data) == true;
                if (saved) {
                    r = new WizardFinishedRunnable(this);
                    this.controller.post(r);

                    this.controller.reloadAll();
                }
            } else {
                // Cancelling the wizard closes the activity.
                this.activity.finish();
            }
            break;

        case 5558:
            // Missing data (back pressed) or a missing extra gives -1, which is treated as not
            // OK.
            int selectedButtonId = data == null ? -1 : Integer.valueOf(data.getIntExtra("de.torsatec.sdt.htmlview.EXTRAS_RESULT_PRESSED_BUTTON_ID", -1));

            // The installed version is recorded only for the OK button, so any other exit leaves
            // it unchanged.
            if (selectedButtonId == R.id.html_view_okbutton) {
                PreferenceStore editor = this.controller.settings;
                String version = AppVersionInfo.getVersionName(activity);
                editor.setString(this.activity.getString(R.string.installed_version), version);
                editor.commit();

                this.controller.reloadAll();
            }
            break;

        case 5557:
            PreferenceStore prefs = this.controller.settings;
            selectedButtonId = Integer.valueOf(data.getIntExtra("de.torsatec.sdt.htmlview.EXTRAS_RESULT_PRESSED_BUTTON_ID", -1));
            if (selectedButtonId == R.id.html_view_okbutton) {
                prefs.setBoolean(this.activity.getString(R.string.eula_accepted), true);
                prefs.commit();

                this.controller.reloadAll();
            } else {
                // Any answer other than OK on the EULA screen ends the whole process.
                System.exit(0);
            }
            break;

        default:
            // Unknown request codes return false for the caller to handle.
            handled = false;
            break;
        }

        return handled;
    }
}
