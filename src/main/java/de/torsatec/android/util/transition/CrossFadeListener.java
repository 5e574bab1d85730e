/*
 * Animator listener that CrossFadeRunnable attaches to its fade-in animation. When that animation
 * starts, it makes the runnable's fadeOut view invisible; its end and cancel callbacks do nothing.
 */
package de.torsatec.android.util.transition;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Listener hiding the first view when ended.
 * 
 */
class CrossFadeListener extends AnimatorListenerAdapter {

    /**
     * The runnable that owns the fadeOut view, held so the listener can reach that view without
     * keeping its own reference to it.
     */
    final CrossFadeRunnable r;

    CrossFadeListener(final CrossFadeRunnable r) {
        super();
        this.r = r;
    }

    /*
     * (non-Javadoc)
     * @see com.nineoldandroids.animation.AnimatorListenerAdapter#onAnimationStart(com.nineoldandroids.animation.Animator)
     */
    @Override
    public void onAnimationStart(final Animator ani) {
        // Runs at the start of the fade-in, which repeats the hiding that CrossFadeRunnable.run
        // already did just before starting the animation.
        this.r.fadeOut.setVisibility(View.INVISIBLE);
    }

    /*
     * (non-Javadoc)
     * @see com.nineoldandroids.animation.AnimatorListenerAdapter#onAnimationEnd(com.nineoldandroids.animation.Animator)
     */
    @Override
    public void onAnimationEnd(final Animator ani) {
        // not used
    }

    /*
     * (non-Javadoc)
     * @see com.nineoldandroids.animation.AnimatorListenerAdapter#onAnimationCancel(com.nineoldandroids.animation.Animator)
     */
    @Override
    public void onAnimationCancel(final Animator ani) {
        // not used
    }
}
