package de.torsatec.android.vactions.core;

/**
 * Marker: An action whose recognized texts are resolved into a VoiceCommand by the session's matcher.
 */
public interface PhraseAction {
}
