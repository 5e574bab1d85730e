package de.torsatec.android.util.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import de.torsatec.android.util.AnimResources;

import java.io.Serializable;

/**
 * Group of animations which perform a card effect.
 * 
 */
public class PushCardAnimations implements Serializable {

    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = -4176312414428341618L;

    /**
     * Kept only for loading the animations in the constructor.
     */
    private final Context context;

    public final Animation pushDownOut;

    public final Animation pushUpIn;

    public final Animation cardLeftUp;

    public final Animation cardLeftUpOut;

    public final Animation pushDownIn;

    public final Animation pushUpOut;

    public PushCardAnimations(final Context context) {
        super();

        this.context = context;

        // Each field holds one shared Animation instance, so the getters hand out and reconfigure
        // the same object on every call.
        pushDownOut = AnimationUtils.loadAnimation(context, AnimResources.push_down_out);
        pushUpIn = AnimationUtils.loadAnimation(context, AnimResources.push_up_in);
        pushDownIn = AnimationUtils.loadAnimation(context, AnimResources.push_down_in);
        pushUpOut = AnimationUtils.loadAnimation(context, AnimResources.push_up_out);
        cardLeftUp = AnimationUtils.loadAnimation(context, AnimResources.card_left_up_animation);
        cardLeftUpOut = AnimationUtils.loadAnimation(context, AnimResources.card_left_up_animation_out);
    }

    /**
     * Assign an animation. Note that {@link Animation#setFillAfter(boolean)} will be set to true.
     * 
     * @param view
     *            The view to assign the animation for. Setting the animation listener can be dangerous if the listener
     *            is assigned by another participant.
     * @return The animation preconfigured for card transition.
     */
    public Animation getPushUpOutAnimation(final View view) {

        // The shared instance is changed in place: each call replaces the listener bound by the
        // previous call.
        final Animation out = pushUpOut;
        // With fillAfter set, the final frame stays until ShowViewListener clears the animation.
        out.setFillAfter(true);
        out.setAnimationListener(new ShowViewListener(this, view));
        // The duration is fixed at 400 ms, overriding whatever the resource sets.
        out.setDuration(400L);

        return out;
    }

    /**
     * Assign an animation for card alteration. Note that {@link Animation#setFillAfter(boolean)} will be set to true.
     * 
     * @param _view
     *            The view to assign the animation for. Setting the animation listener can be dangerous if the listener
     *            is assigned by another participant.
     * @return The animation preconfigured for card transition.
     */
    public Animation getPushDownInAnimation(final View _view) {

        // The same shared instance is reconfigured in place, replacing any previous listener.
        final Animation in = pushDownIn;
        in.setFillAfter(true);
        // The view stays visible after it slides in, keeping the filled end frame.
        in.setAnimationListener(new KeepVisibleListener(this, _view));
        in.setDuration(400L);

        return in;
    }
}
