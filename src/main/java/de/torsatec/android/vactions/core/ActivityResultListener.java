/*
 * Callbacks for a finished recognition call, keyed by call ID, and for the confidence reported for
 * a matched string.
 */
package de.torsatec.android.vactions.core;

import android.content.Intent;

public interface ActivityResultListener {

    public abstract void onActivityResult(String callId, int resultCode, Intent data);

    public abstract void onConfidence(String match, float confidence);
}
