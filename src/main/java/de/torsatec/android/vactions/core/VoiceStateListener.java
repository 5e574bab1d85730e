/*
 * Callbacks for the start, stop and cancel of a voice phase.
 */
package de.torsatec.android.vactions.core;

public interface VoiceStateListener {
	public void onStart();
	public void onStop();
	public void onCancel();
}
