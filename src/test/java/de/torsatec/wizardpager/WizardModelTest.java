/*
 * Tests AbstractWizardModel through TestWizardModel without any wizard UI; the plain activity only
 * serves as the Context. Each test writes answers straight into a page's data bundle under the key
 * "_", then checks completion, the review fields, the dispatch of activity results, or save and
 * restore.
 */
package de.torsatec.wizardpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.ResultField;
import de.torsatec.wizardpager.wizard.model.pages.ActionListPage;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WizardModelTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TestWizardModel model = new TestWizardModel(activity);

    @Test
    public void requiredPagesAreCompleteOnlyOnceAnswered() {
        Page eula = model.findPage("Eula");
        Page calendar = model.findPage("Calendar");
        assertFalse(eula.isCompleted());
        assertFalse(calendar.isCompleted());
        // Any value under "_" is enough to complete these two required pages, as the assertions
        // below show.
        eula.getData().putBoolean("_", true);
        calendar.getData().putString("_", "Work");
        assertTrue(eula.isCompleted());
        assertTrue(calendar.isCompleted());
    }

    @Test
    public void reviewValuesAreWhatTheSaverReads() {
        model.findPage("Eula").getData().putBoolean("_", true);
        model.findPage("Reminder").getData().putStringArrayList("_", new ArrayList<String>(Arrays.asList("5 minutes", "1 day")));
        ArrayList<ResultField> fields = new ArrayList<ResultField>();
        // The fields are collected page by page in model order, so index 0 belongs to Eula and
        // index 2 to Reminder.
        for (Page page : model.getPages()) {
            page.getReviewItems(fields);
        }
        assertEquals("Eula", fields.get(0).getPageKey());
        assertEquals("Eula", fields.get(0).getTitle());
        assertEquals("true", fields.get(0).getValue());
        // The picks of a multiple choice are joined by a comma with no space.
        assertEquals("5 minutes,1 day", fields.get(2).getValue());
    }

    @Test
    public void anActivityResultClearsTheRequiredActionOfItsPage() {
        ActionListPage speech = (ActionListPage) model.findPage("Speech");
        // The click starts the install activity for the speech page under request code 2001; a
        // null view is enough because the listener never uses it.
        speech.getButtons().get(0).clickListener.onClick(null);
        // RESULT_CANCELED reaches onCheckResult(true) and leaves the action required; only the
        // RESULT_OK dispatch below completes the page.
        model.dispatchActivityResult(2001, Activity.RESULT_CANCELED, null);
        assertFalse(speech.isCompleted());
        model.dispatchActivityResult(2001, Activity.RESULT_OK, null);
        assertTrue(speech.isCompleted());
    }

    @Test
    public void restoredModelKeepsThePageDataAndTellsItsListeners() {
        model.findPage("Calendar").getData().putString("_", "Home");
        // The listener is registered before restore so that it sees the change notices that
        // restore sends for the saved page data.
        Bundle saved = model.save();
        TestWizardModel restored = new TestWizardModel(activity);
        final ArrayList<String> changed = new ArrayList<String>();
        restored.registerListener(page -> changed.add(page.getKey()));
        restored.restore(saved);
        assertEquals("Home", restored.findPage("Calendar").getData().getString("_"));
        assertTrue(changed.contains("Calendar"));
    }
}
