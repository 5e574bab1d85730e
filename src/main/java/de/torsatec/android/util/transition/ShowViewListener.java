/*
 * Animation listener for the push-up-out animation. It makes the view VISIBLE when the animation
 * starts and removes it from layout when the animation ends.
 */
package de.torsatec.android.util.transition;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener sets the visibility of the view between animations.
 * 
 */
class ShowViewListener implements Animation.AnimationListener {

    final PushCardAnimations owner;

    final View view;

    ShowViewListener(final PushCardAnimations owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation ani) {
        // The view is set to GONE rather than INVISIBLE, and clearing the animation drops the
        // fill-after end state that getPushUpOutAnimation enabled.
        view.setVisibility(View.GONE);
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation ani) {
        // ignore
    }

    @Override
    public void onAnimationStart(final Animation ani) {
        view.setVisibility(View.VISIBLE);
    }
}
