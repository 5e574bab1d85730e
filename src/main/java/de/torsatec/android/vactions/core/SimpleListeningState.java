/*
 * Default ListeningState from VoiceSession.getState: begin and end do nothing, and suspended is a
 * flag that starts false and is only stored and returned.
 */
package de.torsatec.android.vactions.core;

class SimpleListeningState implements ListeningState {

    private boolean suspended;
    final VoiceSession session;

    SimpleListeningState(VoiceSession session) {
        this.session = session;
        this.suspended = false;
    }

    @Override
    public void begin() {
    }

    @Override
    public void end() {
    }

    /* properties */

    @Override
    public boolean isSuspended() {
        return suspended;
    }

    @Override
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }
}
