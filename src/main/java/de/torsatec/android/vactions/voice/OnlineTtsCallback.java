/*
 * Default result callback of OnlineTtsCheckTask: it casts the task result to Boolean and, unless
 * already notified, applies a Settings object carrying that result to the voice actions.
 */
package de.torsatec.android.vactions.voice;

class OnlineTtsCallback implements OnlineTtsListener {

    final OnlineTtsCheckTask owner;
    final AppointmentManager voiceActions;

    OnlineTtsCallback(OnlineTtsCheckTask onlineTtsCheckTask, AppointmentManager voiceActions) {
        owner = onlineTtsCheckTask;
        this.voiceActions = voiceActions;
    }

    @Override
    public void onResult(Object object, boolean notified) {
        notifyStatus((Boolean) object, notified);
    }

    public void notifyStatus(Boolean available, boolean notified) {
        // When notified is true nothing is applied; otherwise ttsOnline is written even when it is
        // null because the check was skipped or cancelled.
        if (!notified) {
            voiceActions.applySettings(getSettings(available, notified));
        }
    }

    /**
     * The branches are empty, so every case gives a Settings whose ttsOnline is the raw result,
     * which may be null.
     */
    protected Settings getSettings(Boolean available, boolean notified) {
        if (available == null) {
        } else if (available || notified) {
        } else {
        }

        Settings settings = new Settings();

        settings.ttsOnline = available;

        return settings;
    }
}
