package de.torsatec.android.vactions.core;

/**
 * Marker: An action that hands over to another app; its result intent leaves the start button as it is.
 */
public interface ExternalAction {
}
