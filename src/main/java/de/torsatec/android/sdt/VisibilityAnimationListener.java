/*
 * Applies visibility around an animation: a showing animation makes the view visible as it starts,
 * and a hiding one sets it GONE when it ends. In both cases the view's animation is cleared at the
 * end.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.view.animation.Animation;

class VisibilityAnimationListener implements Animation.AnimationListener
{
    final BottomBarAnimator host;
    final boolean visible;
    final View view;
    
    VisibilityAnimationListener(final BottomBarAnimator target, final boolean visible, final View view) {
        super();
        this.host = target;
        this.visible = visible;
        this.view = view;
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
        if (this.visible) {
            this.view.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!this.visible) {
            this.view.setVisibility(View.GONE);
        }
        this.view.clearAnimation();
    }
}
