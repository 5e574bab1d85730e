/*
 * Slides a bar view off one screen edge while an attached list or scroll view scrolls on, and back
 * when it scrolls back. Each attach method stores the bar and installs a scroll listener that
 * works out the direction of each event and calls changeTo. changeTo acts only when the state
 * changes. setShown moves the bar by its own height, animated or at once, and then tells the
 * callback. The list listener passes every event on to the caller's listener after its own work.
 */
package de.torsatec.android.util.view.fav;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Quick-return bar: it leaves the screen while the content it is attached to scrolls on, and
 * comes back as soon as the content scrolls back or reaches its start.
 */
public class FavBottomBar {

    /** Duration of the slide when the bar is animated. */
    private static final long DURATION = 300L;

    private final Activity activity;
    private final BottomBarPosition position;
    private final boolean animated;
    private final BottomBarCallback callback;

    private View bar;
    /**
     * Starts true to match a bar at rest; hide and show update it even when no bar or list is
     * attached.
     */
    private boolean shown = true;

    /** Scroll position of the attached list: first visible item and the top of its view. */
    private int lastItem;
    private int lastTop;

    FavBottomBar(final Activity activity, final BottomBarPosition position, final boolean animated,
            final BottomBarCallback callback) {
        this.activity = activity;
        this.position = position;
        this.animated = animated;
        this.callback = callback;
    }

    public void hide() {
        setShown(false);
    }

    public void show() {
        setShown(true);
    }

    /**
     * If the id finds no view, the null list hits the early return below, but the bar is still
     * stored, so hide and show can still move it.
     */
    public void attach(final int listViewId, final View bar, final AbsListView.OnScrollListener listener) {
        attach((ListView) activity.findViewById(listViewId), bar, listener);
    }

    public void attach(final ListView list, final View bar, final AbsListView.OnScrollListener listener) {
        this.bar = bar;
        if (list == null) {
            return;
        }
        // Reset so that a new list is compared against the top; a first event at item 0 with
        // offset 0 changes nothing.
        lastItem = 0;
        lastTop = 0;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int state) {
                if (listener != null) {
                    listener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(final AbsListView view, final int first, final int visible, final int total) {
                final View top = view.getChildAt(0);
                final int offset = top != null ? top.getTop() : 0;
                // Later item, or the same item moved up: the content scrolls on.
                if (first > lastItem || (first == lastItem && offset < lastTop)) {
                    changeTo(false);
                } else if (first < lastItem || offset > lastTop) {
                    changeTo(true);
                }
                // Stored after each event, so the direction is judged from one event to the next.
                lastItem = first;
                lastTop = offset;
                if (listener != null) {
                    listener.onScroll(view, first, visible, total);
                }
            }
        });
    }

    public void attach(final NotifyingScrollView scrollView, final View bar) {
        this.bar = bar;
        if (scrollView == null) {
            return;
        }
        scrollView.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(final NotifyingScrollView view, final int top, final int oldTop) {
                // Top 120 after 80 hides the bar, and 80 after 120 shows it; any top of 0 or less
                // shows it.
                changeTo(top <= 0 || top < oldTop);
            }
        });
    }

    private void changeTo(final boolean visible) {
        // Skips the repeated calls that come from every scroll event, so a running animation is
        // not restarted and the callback fires only on a change.
        if (visible != shown) {
            setShown(visible);
        }
    }

    private void setShown(final boolean visible) {
        shown = visible;
        if (bar != null) {
            // getHeight is 0 before layout, so hiding then leaves the bar in place; with a height
            // of 56 the bar goes to 56 at BOTTOM or -56 at TOP.
            final int height = bar.getHeight();
            final float y = visible ? 0 : (position == BottomBarPosition.TOP ? -height : height);
            if (animated) {
                bar.animate().translationY(y).setDuration(DURATION).start();
            } else {
                bar.setTranslationY(y);
            }
        }
        // Called even when no bar is set, so the callback still follows hide and show.
        if (callback != null) {
            callback.setHintsShown(visible);
            callback.animateBottomBar(visible);
        }
    }
}
