/*
 * Marker type for result callbacks of the online text-to-speech check.
 */
package de.torsatec.android.vactions.voice;

import de.torsatec.android.util.task.ResultCallback;

public interface OnlineTtsListener extends ResultCallback {
}
