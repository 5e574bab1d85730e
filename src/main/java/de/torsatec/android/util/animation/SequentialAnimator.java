package de.torsatec.android.util.animation;

import android.view.View;
import android.view.animation.Animation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller with state for sequentially animating views. Supports callback and deferred actions.
 * 
 */
public abstract class SequentialAnimator implements Serializable {

    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 130658959890865094L;

    /**
     * Set by subclasses; if it is null, animateView returns at once and no sequence runs.
     */
    Animation animation;

    /**
     * Start offset of each view animation in milliseconds.
     */
    public long startOffset = 0L;

    /**
     * Flag indicating if the card sequence has finished.
     */
    private boolean finished;

    /**
     * Flag indicating if advancing to the next view is deferred.
     */
    boolean deferred;

    /**
     * View which is the next to animate after advance().
     */
    View pendingView;

    /**
     * View which was the last before the sequence finished.
     */
    View lastView;

    /**
     * Flag for setting the pressed state of a view while it animates.
     */
    public boolean showPressed = true;

    /**
     * Listener for events while the animation sequence runs.
     */
    public SequenceCallback callback;

    /**
     * Held by reference, not copied. Views must be non-null, because finishFrom calls methods on
     * each one.
     */
    final private List views;

    /**
     * Creates a new sequence for the given views. No view should be null.
     * 
     * @param views
     *            A filtered list of views which are animated in serial.
     * 
     * @see SequentialAnimator#filterVisible(android.view.View[])
     */
    public SequentialAnimator(final List views) {
        this.views = views;
    }

    /**
     * Start the serially animation.
     */
    public void start() {
        // Clears an earlier finish() so the sequence can be restarted.
        finished = false;
        startFirst();
    }

    /**
     * Defers the advance to the next view.
     */
    public void defer() {
        deferred = true;
    }

    /**
     * Continues the sequence after it was deferred.
     * 
     */
    public void advance() {

        // The flag is cleared before animating, because animateView would otherwise just store the
        // view as pending again.
        final boolean wasDeferred = deferred;
        deferred = false;

        // The deferred flag set to true with no pending view and a recorded last view means the
        // last animation ended while deferred, so only the end callback is still owed.
        if (wasDeferred && pendingView == null && lastView != null) {
            // the sequence ended while deferred
            if (callback != null) {
                try {
                    callback.onSequenceEnd(lastView);
                } catch (final Exception e) {}
            }
        } else {
            // With no pending view this is a no-op, because animateView ignores null.
            animateView(pendingView, animation, startOffset);
        }

        // reset sequence
        lastView = null;
        // Both fields are reset, so a second advance() without a new deferral does nothing.
        pendingView = null;
    }

    /**
     * Finish the sequence.
     */
    public void finish() {
        finished = true;
    }

    /**
     * Performs the sequence end if finished.
     * 
     * @param current
     *            The view currently animating.
     * @return True if the sequence is finished.
     */
    private boolean finishFrom(final View current) {

        // reset views and leave
        if (finished) {
            // The end callback runs before the views are reset; an exception it throws is
            // swallowed so the reset still happens.
            if (callback != null) {
                try {
                    callback.onSequenceEnd(current);
                } catch (final Exception e) {}
            }

            // Every view is cleared, not only the current one, so that no pressed or animating
            // state is left behind.
            for (final Iterator i = views.iterator(); i.hasNext();) {
                final View view = (View) i.next();
                view.clearAnimation();
                setPressedState(view, false);
            }
        }

        return finished;
    }

    /**
     * Starts animating the first card int the collection.
     */
    private void startFirst() {

        // Null or empty lists start nothing, and no start callback is made.
        if (views == null || views.isEmpty()) {
            return;
        }

        final View view = (View) views.get(0);

        // If finish() was called before start, the sequence ends at the first view without
        // animating it.
        if (!finishFrom(view)) {
            if (callback != null) {
                // Unlike the other callbacks, an exception thrown here is not caught and reaches
                // the caller of start().
                callback.onSequenceStart(view);
            }

            animateView(view, animation, startOffset);
        }
    }

    /**
     * Animate a single view. Listens for the end and repeats the process.
     * 
     * @param view
     *            The view to animate.
     * @param ani
     *            The animation to assign to the view.
     * @param offset
     *            The millisecond to delay the animation.
     */
    void animateView(final View view, final Animation ani, final long offset) {

        if (view == null || ani == null) {
            return;
        }

        // While deferred, the view is only remembered; advance() animates it later.
        if (deferred) {
            // mark card and wait
            pendingView = view;
        } else {
            if (!finishFrom(view)) {

                // keep processing
                ani.setAnimationListener(new ViewAnimationListener(this, view, offset));
                // The same Animation instance is reused for every view, so its listener and offset
                // are overwritten on each step.
                ani.setStartOffset(offset);

                if (callback != null) {
                    try {
                        callback.onViewAnimating(view);
                    } catch (final Exception e) {
                        // callback failures are ignored
                    }
                }

                view.startAnimation(ani);
            }
        }
    }

    /**
     * Calls the view's press state.
     * 
     * @param view
     *            The view to change pressed state for.
     * @param pressed
     *            The pressed state the view is set.
     * 
     * @see View#setPressed(boolean)
     */
    static void setPressedState(final View view, final boolean pressed) {
        // This is a separate static method so that both the sequencer and the listener set the
        // pressed state the same way.
        view.setPressed(pressed);
    }

    /**
     * @param current
     *            The current view.
     * @return The next view in the card sequence order. May return null if the given view the last in the queue or
     *         not contained in the collection.
     */
    final View getNextView(final View current) {

        View nextView = null;

        if (views != null && !views.isEmpty()) {

            // May return null on last index
            final int idx = views.indexOf(current) + 1;

            if (idx > 0 && idx < views.size()) {
                nextView = (View) views.get(idx);
            }
        }

        return nextView;
    }

    /**
     * Creates a list of the given views which are not null and visible. The order is maintained.
     * 
     * @param views
     *            The list of views to filter.
     * @return A list of non null, visible views.
     */
    public static List filterVisible(final View... views) {
        // Returns an unparameterised ArrayList; an empty array or null input gives an empty list.
        final List cards = new ArrayList();

        if (views != null) {
            for (final View v : views) {
                if (v != null && (v.getVisibility() == View.VISIBLE)) {
                    cards.add(v);
                }
            }
        }

        return cards;
    }
}
