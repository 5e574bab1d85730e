/*
 * Receives whether handleActivityResult led the session to take an action.
 */
package de.torsatec.android.vactions.voice;

public interface ResultListener {
	public void onResult(boolean actionTaken);
}
