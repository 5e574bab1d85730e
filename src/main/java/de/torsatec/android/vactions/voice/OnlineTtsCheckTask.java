/*
 * Checks in the background whether online text-to-speech is usable, then records and reports the
 * outcome. doInBackground returns the tri-state result of checkAvailability, and onPostExecute
 * passes it to updateStatus, which finally calls the base class's onPostExecute. Three preference
 * keys carry state between runs: the opt-out flag, the last status and whether a fallback switch
 * happened.
 */
package de.torsatec.android.vactions.voice;

import android.app.Activity;
import android.preference.PreferenceManager;

import de.torsatec.android.compat.sharedpreferences.SharedPreferencesCompat;
import de.torsatec.android.resources.StringIds;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.task.AsyncTaskBase;

public class OnlineTtsCheckTask extends AsyncTaskBase {

    private boolean connectionOk;
    private boolean internetOk;
    private boolean serviceOk;

    /**
     * Fallback texts; the constructor replaces each of them with a localized resource string.
     */
    private String availableMessage = "Online TTS is available again. Now using Online TTS.";
    private String unavailableMessage = "Online TTS is not currently available. Now using system TTS.";

    private String unavailableDialogText = "<h4>Sorry</h4><p>The Service for Online text-to-speech is not currently available. I will now use system text-to-speech.</p>"
            + "<p>Once Service for Online text-to-speech is available again it will be automatic changed back.</p>";
    private String unavailableDialogTitle = "Online TTS out of service";
    private String okText = "OK";

    private final Activity activity;
    private final AppointmentManager voiceActions;
    private final SharedPreferencesCompat preferences;
    private final OnlineTtsListener callback;

    public OnlineTtsCheckTask(Activity activity, AppointmentManager voiceActions,
                              SharedPreferencesCompat preferences, OnlineTtsListener listener) {

        this.activity = activity;
        this.voiceActions = voiceActions;

        // Without a listener, OnlineTtsCallback is used so that a result still reaches the voice
        // actions' settings.
        if (listener == null) {
            listener = new OnlineTtsCallback(this, voiceActions);
        }
        callback = listener;
        setCallback(callback);

        availableMessage = activity.getString(StringIds.toast_online_tts_available_again);
        unavailableMessage = activity.getString(StringIds.toast_online_tts_not_available_atm);
        unavailableDialogText = activity.getString(StringIds.toast_online_tts_not_available_atm_dialog);
        unavailableDialogTitle = (String) activity.getText(StringIds.toast_online_tts_not_available_atm_dialog_title);
        okText = (String) activity.getText(android.R.string.ok);

        // Without preferences passed in, the activity's default shared preferences are wrapped.
        if (preferences == null) {
            preferences = new SharedPreferencesCompat(
                    PreferenceManager.getDefaultSharedPreferences(activity));
        }

        this.preferences = preferences;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return checkAvailability();
    }

    @Override
    protected void onPostExecute(Object available) {
        updateStatus((Boolean) available);
    }

    protected Boolean checkAvailability(
            Void... params) {

        Boolean available = null;

        // enabled stays null when there are no voice actions or loading the settings throws; the
        // exception is printed and the check goes on.
        Boolean enabled = null;
        try {
            if (voiceActions != null) {
                enabled = voiceActions.loadSettings().ttsOnline;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // without a known setting the check counts as disabled
        if (preferences.getBoolean("tts-auto-check-disable", enabled != null ? !enabled : true)) {
            // Reached when the opt-out key is true, or absent while ttsOnline is false or unknown;
            // the null result makes updateStatus write and show nothing.
            return available;
        }

        // Each probe runs only while the task has not been cancelled.
        if (!isCancelled()) {
            internetOk = InternetBroadcastReceiver.isInternetAvailable(activity);
        }

        if (!isCancelled()) {
            connectionOk = InternetBroadcastReceiver.isConnectionAvailable(activity);
        }

        if (!isCancelled()) {
            serviceOk = GoogleAppChecker.isGoogleNowUsable(activity);
        }


        // Availability comes from the voice actions only when they exist and are active; otherwise
        // it stays null.
        if (!isCancelled() && voiceActions != null && voiceActions.active) {
            available = Boolean.valueOf(voiceActions.isOnlineReady());
        }

        // A cancel that arrives during the probes discards any answer already obtained.
        if (isCancelled()) {
            available = null;
        }


        return available;
    }

    protected void updateStatus(Boolean available) {
        if (preferences == null) {
            return;
        }

        if (available != null) {
            // The previous status defaults to true, so a first-ever true result counts as
            // unchanged and shows no toast.
            boolean oldState = preferences.getBoolean("tts-auto-stat", true);
            boolean newState = available;

            preferences.edit().putBoolean("tts-auto-stat", newState).commit();

            boolean switched = preferences.getBoolean("tts-auto-switched", false);

            // Example: true after an earlier fallback, with switched true and old status false,
            // shows the available toast and then clears the switched flag.
            if (newState) {
                if (switched) {
                    if (oldState != newState) {
                        ToastUtils.showShort(
                                activity, availableMessage);
                    }
                }
                preferences.edit().putBoolean("tts-auto-switched", false).commit();
            } else {
                // Read before the write below: the first false ever shows the explanatory dialog,
                // while later false results show the unavailable toast only when the status
                // changed.
                boolean wasSwitched = preferences.contains("tts-auto-switched");

                preferences.edit().putBoolean("tts-auto-switched", true).commit();

                if (wasSwitched) {
                    if (oldState != newState) {
                        ToastUtils.showShort(
                                activity, unavailableMessage);
                    }
                } else {
                    DialogUtils.showNeutralDialog(activity, unavailableDialogText, unavailableDialogTitle, okText);
                }

            }

        }
        // Runs for null results too, so the base class sees every outcome.
        super.onPostExecute(available);
    }
}
