/*
 * Passes the recognition data carried by the activity's launch intent to the presenter, by way of
 * a ResultReader and VoiceResultCallback.
 */
package de.torsatec.android.sdt;

import android.app.Activity;

import de.torsatec.android.util.result.ResultReader;

/***********************************************************************************************************************
 * VoiceInputLauncher - Wertet die Spracheingabe aus dem Start-Intent aus
 **********************************************************************************************************************/


public class VoiceInputLauncher {

    private final Activity activity;
    final MainPresenter controller;

    public VoiceInputLauncher(Activity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;

    }

    /**
     * The reader is built from the launch intent and a callback bound to this launcher, and it is
     * not kept in a field.
     */
    void startVoiceRecognition() {
        // Werte aus dem Intent übernehmen und auswerten
        new ResultReader(activity.getIntent(), new VoiceResultCallback(this));
    }

}
