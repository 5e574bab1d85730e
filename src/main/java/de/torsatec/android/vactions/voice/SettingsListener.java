/*
 * Receives each Settings object passed to applySettings before it is applied.
 */
package de.torsatec.android.vactions.voice;

public interface SettingsListener {
	public void onSettingsChanged(Settings settings);
}
