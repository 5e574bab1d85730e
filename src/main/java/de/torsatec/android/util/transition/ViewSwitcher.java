package de.torsatec.android.util.transition;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

/**
 * This class controls view transitions from one to another.
 * 
 */
public class ViewSwitcher {

    /**
     * Default transition duration in milliseconds.
     */
    public static int transitionDuration = 1200;

    /**
     * Transition duration in milliseconds.
     */
    private static int defaultDuration = 200;

    /**
     * Flag for the animation enabled state.
     */
    private static boolean animationsEnabled = true;

    /**
     * Flag for the alpha values enabled state.
     */
    private static boolean alphaEnabled = true;

    /**
     * Fade between view given.
     * 
     * @param fadeOut
     *            A view to fade out.
     * @param fadeIn
     *            A view to fade in.
     * @param defaultAlpha
     *            The alpha value applied to the first view and faded to on the second view.
     * @param dur
     *            The transition duration in milliseconds.
     */
    public static void crossFade(
            final View fadeOut,
            final View fadeIn,
            final float defaultAlpha,
            final int dur) {

        // With animations off, visibility switches at once; only the incoming view's alpha is set,
        // to 1.
        if (!animationsEnabled) {
            // When both arguments are the same view, the method does nothing visible, in either
            // branch.
            if (fadeOut != fadeIn) {
                fadeOut.setVisibility(View.INVISIBLE);
                fadeIn.setVisibility(View.VISIBLE);
            }

            if (alphaEnabled) {
                ViewHelper.setAlpha(fadeIn, 1.0f);
            }

            return;
        }

        if (fadeOut != fadeIn) {

            fadeOut.setVisibility(View.VISIBLE);

            // Restores the outgoing view's alpha in case an earlier transition left it faded.
            if (alphaEnabled) {
                // set alpha back... previous transition would have faded out
                ViewHelper.setAlpha(fadeOut, defaultAlpha);
            }

            // enable other view
            fadeIn.setVisibility(View.VISIBLE);

            // initial state; fade in in secondary window
            if (alphaEnabled) {
                // The incoming view starts fully transparent and is faded up to defaultAlpha by
                // CrossFadeRunnable.
                ViewHelper.setAlpha(fadeIn, 0.0f);
            }

            // final phase after views are faded appropriately
            final Runnable r = new CrossFadeRunnable(
                    fadeOut,
                    fadeIn,
                    defaultAlpha,
                    (dur / 3) * 2);

            // execute fade out for default elem
            ViewPropertyAnimator
                    .animate(fadeOut)
                    .alpha(0.0f)
                    .setDuration(dur / 3)
                    .setListener(new EndFlagListener())
                    .start();

            // Runs synchronously, not after the fade out, so both fades start together.
            r.run();
        }
    }
}
