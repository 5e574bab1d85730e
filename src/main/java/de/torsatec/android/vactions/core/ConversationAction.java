package de.torsatec.android.vactions.core;

/**
 * Marker: An action that listens again after it has spoken, so the start button goes back to listening.
 */
public interface ConversationAction {
}
