/*
 * Fluent builder for FavBottomBar, with defaults of the bottom edge, animation on and no callback.
 * Each setter stores one value and returns the builder for chaining. build hands the current
 * values to FavBottomBar's package constructor.
 */
package de.torsatec.android.util.view.fav;

import android.support.v4.app.FragmentActivity;

/**
 * Collects the settings of a {@link FavBottomBar}: edge, animation and callback.
 */
public class FavBottomBarBuilder {

    private final FragmentActivity activity;
    private BottomBarPosition position = BottomBarPosition.BOTTOM;
    private boolean animated = true;
    private BottomBarCallback callback;

    private FavBottomBarBuilder(final FragmentActivity activity) {
        this.activity = activity;
    }

    public static FavBottomBarBuilder from(final FragmentActivity activity) {
        return new FavBottomBarBuilder(activity);
    }

    public FavBottomBarBuilder setPosition(final BottomBarPosition position) {
        this.position = position;
        return this;
    }

    public FavBottomBarBuilder setAnimated(final boolean animated) {
        this.animated = animated;
        return this;
    }

    public FavBottomBarBuilder setCallback(final BottomBarCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each call makes a new bar; the builder keeps its settings and can build again.
     */
    public FavBottomBar build() {
        return new FavBottomBar(activity, position, animated, callback);
    }
}
