package de.torsatec.android.util.transition;

import com.a.a.a;
import com.a.a.c;

/**
 * Listener setting a flag once notified by the animation.
 * 
 */
final class EndFlagListener extends c {

    /**
     * The flag is set once and never cleared, so each instance only records the first
     * notification.
     */
    private boolean ended = false;

    /*
     * (non-Javadoc)
     * @see com.a.a.c#b(com.a.a.a)
     */
    @Override
    public void b(final a ani) {
        // Repeated notifications leave the flag unchanged.
        if (!this.ended) {
            this.ended = true;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.a.a.c#c(com.a.a.a)
     */
    @Override
    public void c(final a ani) {
        if (!this.ended) {
            this.ended = true;
        }
    }

}
