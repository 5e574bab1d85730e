/*
 * Lays out a 400 px tall NotifyingScrollView with 5000 px of content and a 50 px bar in a
 * FrameLayout. It attaches a non-animated FavBottomBar to them, then scrolls the card to check how
 * the bar moves and which visibility changes the callback hears.
 */
package de.torsatec.android.util.view.fav;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavBottomBarTest {

    @Test
    public void barLeavesWhileTheCardScrollsOnAndReturnsWhenItScrollsBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotifyingScrollView card = new NotifyingScrollView(activity, null);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        card.addView(content);
        View bar = new View(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(card, new FrameLayout.LayoutParams(100, 400));
        root.addView(bar, new FrameLayout.LayoutParams(100, 50));
        activity.setContentView(root);
        // Measured and laid out by hand, so the scroll view has its size and can scroll before any
        // frame is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 100, 400);

        final List<Boolean> told = new ArrayList<Boolean>();
        FavBottomBar favBar = FavBottomBarBuilder.from(activity).setPosition(BottomBarPosition.BOTTOM)
                .setAnimated(false).setCallback(new BottomBarCallback() {
                    @Override
                    public void setHintsShown(boolean shown) {
                    }

                    @Override
                    public void animateBottomBar(boolean visible) {
                        told.add(visible);
                    }
                }).build();
        favBar.attach(card, bar);

        // Scrolling down by 300 moves the bar down by its full height of 50, out of view.
        card.scrollTo(0, 300);
        assertEquals(50f, bar.getTranslationY(), 0f);
        // Scrolling further down keeps it hidden, and scrolling back up to 200 returns it to 0.
        // The callback hears hidden once, then visible once, not once per scroll.
        card.scrollTo(0, 600);
        card.scrollTo(0, 200);
        assertEquals(0f, bar.getTranslationY(), 0f);
        assertEquals("[false, true]", told.toString());
    }
}
