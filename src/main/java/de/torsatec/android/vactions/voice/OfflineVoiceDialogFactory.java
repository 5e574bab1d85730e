/*
 * Builds and shows a dialog about offline voice recognition, or returns null when the activity is
 * finishing. When SettingsReader does not report isGoogleVoiceRecognition and the language
 * settings can be resolved, it shows a prompt whose button opens those settings. Otherwise it
 * chooses the warning text and buttons from the platform level and the installed-app check, and
 * attaches this package's click listeners.
 */
package de.torsatec.android.vactions.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import de.torsatec.android.resources.StringIds;
import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.LanguageSettings;
import de.torsatec.android.util.pausing.SettingsReader;

import java.io.Serializable;

public class OfflineVoiceDialogFactory implements Serializable {

    private static final long serialVersionUID = 2416202897604467750L;

    final Activity activity;

    public OfflineVoiceDialogFactory(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog createDialog() {

        if (activity.isFinishing()) return null;

        // Jelly Bean (API 16) and later get the two-button variant; earlier levels get only an OK
        // button under the default warning text.
        boolean submitPossible = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
        int text = StringIds.voicerec_offline_text;
        int positive = StringIds.voicerec_offline_button_positive;
        int title = StringIds.voicerec_offline_title;
        int negative = StringIds.voicerec_offline_button_negative;
        int warn = StringIds.voicerec_offline_warn;

        // Tri-state result where null means unknown; the branches below treat null the same as
        // true.
        Boolean installed = GoogleAppChecker.checkGoogleNowVersion(activity);

        boolean isGoogleVr = new SettingsReader(activity).isGoogleVoiceRecognition();
        boolean canOpenSettings = LanguageSettings.canResolveLanguageSettings((Context) activity);

        AlertDialog.Builder builder = null;

        if (!isGoogleVr && canOpenSettings) {

            builder = DialogUtils.createScrollableBuilder(activity,
                    activity.getString(StringIds.voicerec_default_dialog_text),
                    activity.getString(StringIds.voicerec_default_dialog_title));

            builder.setCancelable(true);

            builder.setPositiveButton(StringIds.voicerec_default_dialog_open_settings,
                    new OpenSettingsListener(this));
        } else {
            if (submitPossible) {
                // Example on API 16 or later: true or null shows the upgrade warning with the
                // upgrade button, while false shows the offline text as the warning and keeps the
                // default positive label.
                if (installed == null || installed) {
                    warn = StringIds.voicerec_offline_upgrade_warn;
                    positive = StringIds.voicerec_offline_upgrade_button_positive;
                } else {
                    warn = text;
                }
            }

            builder = DialogUtils.createScrollableBuilder(activity,
                    activity.getString(warn), activity.getString(title)
            );

            if (submitPossible) {
                builder.setNegativeButton(negative, new CloseListener(this));
                builder.setPositiveButton(positive, new OfflineVoiceListener(
                        this, installed));
            } else {
                builder.setNegativeButton(StringIds.voicerec_offline_button_ok, new OkListener(this));
            }
        }

        if (builder != null) {
            // DialogHolder.showDialog shows the built dialog, and its result is returned cast to
            // AlertDialog.
            return (AlertDialog) DialogHolder.showDialog(builder);
        } else {
            return null;
        }
    }


}
