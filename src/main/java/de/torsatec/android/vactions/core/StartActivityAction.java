package de.torsatec.android.vactions.core;

/**
 * Marker: An action that starts an activity; its result intent leaves the start button as it is.
 */
public interface StartActivityAction {
}
