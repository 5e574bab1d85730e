package de.torsatec.android.util.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import java.util.List;

/**
 * Animator for scale glowing elements.
 * 
 */
public class ScaleSequenceAnimator extends SequentialAnimator {

    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 3076185879684291360L;

    /**
     * Initial scale of the animated view.
     */
    public float startScale = 1.0F;

    /**
     * Target scale of the animated view.
     */
    public float endScale = 0.85F;

    /**
     * Creates a new sequence for the given views. No view should be null.
     * 
     * @param views
     *            A filtered list of views which are animated in serial.
     * @see SequentialAnimator#filterVisible(android.view.View[])
     */
    public ScaleSequenceAnimator(final List views) {

        // The list must be set before the animation is created.
        super(views);

        // Created in the constructor, so later changes to startScale or endScale do not affect
        // this animation.
        super.animation = createAnimation();
    }

    /**
     * Pulsation animation of the view.
     * 
     * @return The animation scaling the view around its center.
     */
    private Animation createAnimation() {

        // The pivot is the view's centre, at 0.5 of its own width and height, so it shrinks in
        // place. By default it scales from 1.0 to 0.85.
        final ScaleAnimation scale = new ScaleAnimation(
                startScale,
                endScale,
                startScale,
                endScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        // With one reverse repeat, each view runs about 300 ms: 150 ms shrinking and 150 ms
        // growing back.
        scale.setDuration(150L);
        scale.setInterpolator(new LinearInterpolator());
        scale.setRepeatCount(Animation.INFINITE);
        scale.setRepeatCount(1);
        scale.setRepeatMode(Animation.REVERSE);
        scale.setFillAfter(false);

        return scale;
    }

}
