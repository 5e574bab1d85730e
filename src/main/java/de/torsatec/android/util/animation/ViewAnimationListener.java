package de.torsatec.android.util.animation;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener caring about view visibility. Must be assigned to each animation.
 * 
 */
class ViewAnimationListener implements Animation.AnimationListener {

    final SequentialAnimator sequence;

    final View view;

    final long offset;

    /**
     * @param sc
     *            The sequence owning this listener.
     * @param view
     *            The card represented by this listener.
     * @param offset
     *            The start offset of the next animation in milliseconds.
     */
    ViewAnimationListener(final SequentialAnimator sc, final View view, final long offset) {
        this.sequence = sc;
        this.view = view;
        this.offset = offset;
    }

    @Override
    public void onAnimationEnd(final Animation ani) {

        // The animation is cleared before moving on, because the shared Animation is about to be
        // started on the next view.
        view.clearAnimation();

        if (sequence.showPressed) {
            SequentialAnimator.setPressedState(view, false);
        }

        // The next view is computed even when deferred, so that advance() knows where to resume.
        final View nextView = sequence.getNextView(view);

        if (!sequence.deferred) {
            // A null next view ends the sequence, because animateView ignores null.
            sequence.animateView(nextView, ani, offset);

            // The end callback fires only when the last view finishes; errors are swallowed.
            if (nextView == null && sequence.callback != null) {
                try {
                    sequence.callback.onSequenceEnd(view);
                } catch (final Exception e) {
                    // callback failures are ignored
                }
            }
        } else {
            // Records the final view so that advance() can raise the end callback later.
            if (nextView == null) {
                sequence.lastView = view;
            }

            sequence.pendingView = nextView;
        }
    }

    @Override
    public void onAnimationRepeat(final Animation ani) {
        // Stops repeating if the view became hidden while it was animating.
        if (view.getVisibility() != View.VISIBLE) {
            ani.cancel();
        }
    }

    @Override
    public void onAnimationStart(final Animation ani) {

        // A view that is hidden when its animation starts is cancelled, not shown pressed.
        if (view.getVisibility() != View.VISIBLE) {
            ani.cancel();
        } else if (sequence.showPressed) {
            SequentialAnimator.setPressedState(view, true);
        }
    }
}
