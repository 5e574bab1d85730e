/*
 * Runs ParseTask on two German sentences and checks what its listener receives. The test executes
 * the task, waits on get() for the background work, then idles the main looper, because the
 * listener is called there only after the looper runs; without the idle nothing would be delivered
 * yet.
 */
package de.torsatec.android.sdt.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import de.torsatec.locale.LocaleBundleLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ParseTaskTest {

    /**
     * Filled in by the listener; cancelled is a Boolean, so null shows the listener never ran.
     */
    private ParsedEvent[] delivered;
    private Boolean cancelled;

    @Test
    public void parsedEventsReachTheListenerAfterTheDialogCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ParseTask task = new ParseTask(activity, LocaleBundleLoader.createForLocale(Locale.GERMANY),
                "Morgen um 10 Uhr Zahnarzt", "Milch kaufen");
        task.setCallback(new ParseListener() {
            @Override
            public void onResult(ParsedEvent[] result, boolean canceled) {
                delivered = result;
                cancelled = canceled;
            }
        });
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Boolean.FALSE, cancelled);
        assertFalse(task.isCancelled());
        assertEquals(2, delivered.length);
        assertEquals("Zahnarzt", delivered[0].parsed.getTitle());
        // Indexes count from 1: the second sentence gets index 2.
        assertEquals(2, delivered[1].getIndex());
    }
}
