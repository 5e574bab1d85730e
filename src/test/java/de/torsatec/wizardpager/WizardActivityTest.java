/*
 * Drives the wizard activity under Robolectric with TestWizardModel, whose class name goes in the
 * intent extra the activity is started with. Each test clicks the real views and runs the main
 * looper before checking the next button, so queued UI work has finished first. The longer test
 * walks all four pages, answers the started install activity with RESULT_OK and then reads the
 * finished activity's result, which holds one bundle per page key.
 */
package de.torsatec.wizardpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import de.torsatec.wizardpager.wizard.ui.pages.MultipleChoiceFragment;
import de.torsatec.wizardpager.wizard.ui.pages.SingleChoiceFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WizardActivityTest {

    /**
     * The fields are built anew for each test method, so every test starts from a fresh activity
     * on page 0.
     */
    private final WizardActivity activity = Robolectric.buildActivity(WizardActivity.class,
            new Intent().putExtra("modelclassname", TestWizardModel.class.getName())).setup().get();
    private final Button next = (Button) activity.findViewById(ViewIds.next_button);
    private final ViewPager pager = (ViewPager) activity.findViewById(ViewIds.pager);

    @Test
    public void nextStaysDisabledUntilTheRequiredPageIsAnswered() {
        // The EULA page is required and not yet answered, so the click below must leave the pager
        // on page 0.
        assertFalse(next.isEnabled());
        next.performClick();
        assertEquals(0, pager.getCurrentItem());
        activity.findViewById(ViewIds.wizard_page_eula_agreement_checkbox).performClick();
        idle();
        assertTrue(next.isEnabled());
    }

    @Test
    public void thePagesInOrderEndWithTheResult() throws Exception {
        activity.findViewById(ViewIds.wizard_page_eula_agreement_checkbox).performClick();
        clickNext();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(next.isEnabled());
        ListView choices = pageFragment(SingleChoiceFragment.class).getListView();
        // Position 1 is the second choice, "Work", which the result bundle is later expected to
        // hold.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        idle();
        // Writes the rendered choice page to target/wizard-page.png.
        writePng(new File("target/wizard-page.png"));
        clickNext();
        ListView reminders = pageFragment(MultipleChoiceFragment.class).getListView();
        // Position 1 of the reminders is "1 hour", the value checked in the result.
        reminders.performItemClick(reminders.getChildAt(1), 1, 1);
        clickNext();
        // The install action on the speech page is still open, so next is disabled again.
        assertFalse(next.isEnabled());
        activity.findViewById(ViewIds.activity_wizard_page_buttonview_list_item_button).performClick();
        // Answers the intent the install button started with RESULT_OK; the page's listener turns
        // this into onCheckResult(false), which clears the action.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
        clickNext();
        // Index 4 comes after the four model pages, and there the button shows the finish label.
        assertEquals(4, pager.getCurrentItem());
        assertEquals(activity.getString(StringIds.wizard_action_finish), next.getText().toString());
        clickNext();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bundle result = shadowOf(activity).getResultIntent().getBundleExtra(WizardActivity.RESULT_KEY);
        // The EULA agreement comes back as the string "true", and each value sits in a bundle
        // named after its page key.
        assertEquals("true", result.getBundle("Eula").getString("Eula"));
        assertEquals("Work", result.getBundle("Calendar").getString("Calendar"));
        assertEquals("1 hour", result.getBundle("Reminder").getString("Reminder"));
    }

    /**
     * Returns the first attached fragment of the requested type, and fails the test if none is
     * attached.
     */
    private <T extends ListFragment> T pageFragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no choice page shown");
    }

    /**
     * Runs the looper before the click, so the button's enabled state is up to date, and again
     * after it, so the page change is applied before the caller asserts.
     */
    private void clickNext() {
        idle();
        next.performClick();
        idle();
    }

    /**
     * Runs each task queued on the main looper that is already due.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writePng(File file) throws Exception {
        // Moves the looper's clock on by one second so that delayed tasks run before the decor
        // view is drawn into a bitmap of its current size; PNG is lossless, so the quality of 100
        // has no effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
