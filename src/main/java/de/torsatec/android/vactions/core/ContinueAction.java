package de.torsatec.android.vactions.core;

/**
 * Marker: An action whose recognized texts go to the listeners although it has a handler slot.
 */
public interface ContinueAction {
}
