/*
 * Animator listener that records in a private flag that an animation has ended or been cancelled;
 * the flag only ever goes from false to true.
 */
package de.torsatec.android.util.transition;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Listener setting a flag once notified by the animation.
 * 
 */
final class EndFlagListener extends AnimatorListenerAdapter {

    /**
     * Once true it stays true, so each run needs a new listener.
     */
    private boolean ended = false;

    /*
     * (non-Javadoc)
     * @see com.nineoldandroids.animation.AnimatorListenerAdapter#onAnimationEnd(com.nineoldandroids.animation.Animator)
     */
    @Override
    public void onAnimationEnd(final Animator ani) {
        if (!this.ended) {
            this.ended = true;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.nineoldandroids.animation.AnimatorListenerAdapter#onAnimationCancel(com.nineoldandroids.animation.Animator)
     */
    @Override
    public void onAnimationCancel(final Animator ani) {
        // A cancel is treated the same as an end.
        if (!this.ended) {
            this.ended = true;
        }
    }

}
