/*
 * Runnable that AppointmentFactory.setKeepScreenOn runs on the UI thread. It sets or clears the
 * keep-screen-on flag on the owner activity's window, according to the boolean captured at
 * construction.
 */
package de.torsatec.android.vactions.core;

import android.view.WindowManager;

class KeepScreenTask implements Runnable {

    final AppointmentFactory owner;
    final boolean keepScreenOn;

    KeepScreenTask(final AppointmentFactory owner, boolean keepScreenOn) {
        this.owner = owner;
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    public void run() {
        if (keepScreenOn) {
            owner.activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            owner.activity.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
