/*
 * Gives the tests a fixed wizard: createPages adds each page to the list in the order it is built,
 * and the keys passed to the constructors are the ones the tests pass to findPage and read back
 * from the result bundle. The speech page's single action ties a button click to
 * startActivityForPage with request code 2001, and the result code that comes back decides whether
 * that action stays open.
 */
package de.torsatec.wizardpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import de.torsatec.wizardpager.wizard.model.MultipleChoicePage;
import de.torsatec.wizardpager.wizard.model.PageList;
import de.torsatec.wizardpager.wizard.model.pages.ActionItem;
import de.torsatec.wizardpager.wizard.model.pages.ActionListPage;
import de.torsatec.wizardpager.wizard.model.pages.EulaPage;
import de.torsatec.wizardpager.wizard.model.pages.SingleChoicePage;

/** A wizard model for the tests: a required EULA, a required choice, an optional multiple choice and a required action page. */
public class TestWizardModel extends AbstractWizardModel {

    public TestWizardModel(Context context) {
        super(context);
    }

    @Override
    public void createPages(PageList pages) {
        EulaPage eula = new EulaPage(this, "Eula");
        eula.setValue("<p>Terms</p>");
        eula.setRequired(true);
        pages.add(eula);

        SingleChoicePage calendar = new SingleChoicePage(this, "Calendar");
        calendar.setInfo("Where appointments are saved");
        calendar.setChoices("Home", "Work");
        calendar.setRequired(true);
        pages.add(calendar);

        MultipleChoicePage reminder = new MultipleChoicePage(this, "Reminder");
        reminder.setChoices("5 minutes", "1 hour", "1 day");
        pages.add(reminder);

        final ActionListPage speech = new ActionListPage(this, "Speech");
        final ActionItem install = new ActionItem();
        install.buttonLabel = "Install";
        install.text = "Install the recognizer";
        // With actionRequired set, the speech page counts as complete only once onCheckResult gets
        // false; the listener below passes false for RESULT_OK and true for RESULT_CANCELED, which
        // leaves the action open, as WizardModelTest checks.
        install.actionRequired = true;
        // Stands for the speech page's market listeners: the returning activity clears the action.
        install.clickListener = v -> startActivityForPage(new Intent("test.INSTALL"), 2001, speech,
                (page, requestCode, resultCode, data) -> install.onCheckResult(resultCode != Activity.RESULT_OK));
        speech.setActions(new ActionItem[] { install });
        speech.setRequired(true);
        pages.add(speech);
    }
}
