package de.torsatec.wizardpager;

import android.content.Context;

import de.torsatec.wizardpager.wizard.model.MultipleChoicePage;
import de.torsatec.wizardpager.wizard.model.PageList;
import de.torsatec.wizardpager.wizard.model.pages.ActionItem;
import de.torsatec.wizardpager.wizard.model.pages.ActionListPage;
import de.torsatec.wizardpager.wizard.model.pages.EulaPage;
import de.torsatec.wizardpager.wizard.model.pages.SingleChoicePage;

/** A wizard model for the tests: a required EULA, a required choice, an optional multiple choice and an action page. */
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

        ActionListPage speech = new ActionListPage(this, "Speech");
        ActionItem install = new ActionItem();
        install.buttonLabel = "Install";
        install.text = "Install the recognizer";
        speech.setActions(new ActionItem[] { install });
        pages.add(speech);
    }
}
