/*
 * Unchecked signal thrown by VoiceSession when a stop interrupts an action, so the remaining steps
 * unwind into a cancel.
 */
package de.torsatec.android.vactions.core;

class InterruptedActionException extends RuntimeException {

    private static final long serialVersionUID = -1935404937344168297L;

    public InterruptedActionException(String message) {
        super(message);
    }

}
