/*
 * Describes one voice step: a request code (also used as text for its message ID), a prompt
 * phrase, a listener, and flags that VoiceSession reads to choose between speaking, recognizing or
 * both. Phrases come from the overridable createPhrases and are cached per action.
 */
package de.torsatec.android.vactions.core;

import java.io.Serializable;

/**
 * A voice action.
 */
public class VoiceAction implements Serializable {

    private static final long serialVersionUID = -6700842085382408043L;

    public final int requestCode;
    public final String messageId;
    public final ActionListener listener;
    public boolean confirmOnly;
    public boolean speakResults;
    public final String phrase;
    private String[] phrases;
    /**
     * Declares two fields: skipRecognition starts false, and only waitForTts gets the initializer
     * true.
     */
    public boolean skipRecognition, waitForTts = true;
    /**
     * Flags that the prompts, the start button and the app set and read.
     */
    public boolean enabled = true, requiresInput, listenAfter = true, repeatable, initial, selected, expectsAnswer, continueListening;

    public VoiceAction(int requestCode, String phrase, ActionListener listener) {
        this.requestCode = requestCode;
        this.messageId = String.valueOf(requestCode);
        this.phrase = phrase;
        this.listener = listener;
    }

    /**
     * By default this returns a one-element array holding the fixed phrase, which may be null;
     * subclasses override it to vary the phrases by invocation.
     */
    protected String[] createPhrases(ActionTarget invocation) {
        return new String[]{phrase};
    }

    protected String[] resolvePhrases(final ActionTarget invocation) {
        // Builds the phrases lazily on first use; later calls return the cached array until
        // refreshPhrases replaces it.
        if (phrases == null) {
            phrases = refreshPhrases(invocation);
        }

        return phrases;
    }

    /**
     * @return The newly resolved phrases.
     */
    public final String[] refreshPhrases(final ActionTarget invocation) {
        // Always rebuilds the cache and overwrites it; startAction calls this on every run, so
        // phrases may depend on the current invocation.
        phrases = createPhrases(invocation);
        return phrases;
    }

    /**
     * @return The phrases that represent this action.
     */
    public final String[] getPhrases(final ActionTarget invocation) {
        return resolvePhrases(invocation);
    }
}
