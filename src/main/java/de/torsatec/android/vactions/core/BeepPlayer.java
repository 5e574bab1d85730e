package de.torsatec.android.vactions.core;

/**
 * Plays the beeps around listening; the recognizer calls it when listening starts and stops.
 */
public interface BeepPlayer {

	void playStartBeep();

	void playStopBeep();

	void setEnabled(boolean enabled);

	boolean isEnabled();
}
