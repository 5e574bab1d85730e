/*
 * Builds PushCardAnimations from the application context and checks that the push-up-out animation
 * for a view loads with a duration of 400 ms.
 */
package de.torsatec.android.util.transition;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushCardAnimationsTest {

    @Test
    public void loadsTheCardAnimationsByTheirFixedIds() {
        PushCardAnimations animations = new PushCardAnimations(RuntimeEnvironment.getApplication());
        View card = new View(RuntimeEnvironment.getApplication());
        assertEquals(400L, animations.getPushUpOutAnimation(card).getDuration());
    }
}
