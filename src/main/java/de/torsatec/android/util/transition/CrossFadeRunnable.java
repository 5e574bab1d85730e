/*
 * Second phase of a cross-fade. The run method hides the outgoing view at once and animates the
 * incoming view's alpha to the stored target over the stored duration, with a CrossFadeListener
 * attached.
 */
package de.torsatec.android.util.transition;

import android.view.View;

import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * Final phase after views are faded appropriately.
 * 
 */
final class CrossFadeRunnable implements Runnable {

    final View fadeOut;

    final View fadeIn;

    final float alpha;

    /**
     * Milliseconds. ViewSwitcher passes two thirds of its duration here, so a duration of 1200
     * gives 800.
     */
    final int duration;

    CrossFadeRunnable(
            final View _fadeOut,
            final View _fadeIn,
            final float _alpha,
            final int _duration) {

        this.fadeOut = _fadeOut;
        this.fadeIn = _fadeIn;
        this.alpha = _alpha;
        this.duration = _duration;
    }

    @Override
    public void run() {

        // execute blend
        fadeOut.setVisibility(View.INVISIBLE);

        // blend in secondary elem
        ViewPropertyAnimator
                .animate(fadeIn)
                .alpha(alpha)
                .setDuration(duration)
                .setListener(new CrossFadeListener(this))
                .start();
    }
}
