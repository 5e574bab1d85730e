package de.torsatec.android.util.animation;

import android.view.View;

/**
 * Callback for events while the animation runs.
 * 
 */
public interface SequenceCallback {

    /**
     * Set up the started sequence. Manipulate visuals of the given view on this point.
     * 
     * @param startView
     *            The current view which starts the card sequence.
     */
    void onSequenceStart(View startView);

    /**
     * Called right before the given view starts animating.
     * 
     * @param animatingView
     *            The view about to animate.
     */
    void onViewAnimating(View animatingView);

    /**
     * Cleanup the finished sequence.
     * 
     * @param endView
     *            The view at which the sequence ended.
     */
    void onSequenceEnd(View endView);

}
