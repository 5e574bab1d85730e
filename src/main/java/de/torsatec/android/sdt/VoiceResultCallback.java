/*
 * Result listener for the launch-intent reader. Only the single-string form acts; the list and URI
 * forms take no action.
 */
package de.torsatec.android.sdt;

import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;

import de.torsatec.android.util.result.ResultListener;

import java.util.ArrayList;

class VoiceResultCallback implements ResultListener {
    final VoiceInputLauncher launcher;

    VoiceResultCallback(VoiceInputLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onResult(final ArrayList list) {


    }

    /**
     * Einzelnes Ergebnis
     */
    @Override
    public void onResult(final String data) {
        // Wraps the text in a new Intent as a one-element EXTRA_RESULTS array and hands it to
        // controller.handleIntent. For example, "lunch at noon" becomes {"lunch at noon"}.
        final Intent intent = new Intent();
        intent.putExtra(RecognizerIntent.EXTRA_RESULTS, new String[]{data});
        launcher.controller.handleIntent(intent);
    }

    /**
     * URI
     */
    @Override
    public void onResult(Uri data) {

    }
}
