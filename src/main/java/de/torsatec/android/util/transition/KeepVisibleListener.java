/*
 * Animation listener that forces its view to VISIBLE when the animation starts and again when it
 * ends, and ignores repeats; PushCardAnimations attaches it to the push-down-in animation.
 */
package de.torsatec.android.util.transition;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener keeps the visibility of the view between animations.
 * 
 */
class KeepVisibleListener implements Animation.AnimationListener {

    final PushCardAnimations owner;

    final View view;

    KeepVisibleListener(final PushCardAnimations owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(final Animation ani) {
        // Set again at the end so the view stays shown after the animation finishes.
        view.setVisibility(View.VISIBLE);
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
