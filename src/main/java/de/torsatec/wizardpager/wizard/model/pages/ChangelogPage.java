package de.torsatec.wizardpager.wizard.model.pages;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.model.ResultField;

import java.util.ArrayList;

/**
 * Die Neuerungen der Version; wer sie gesehen hat, hat sie zur Kenntnis genommen.
 */
public class ChangelogPage extends HtmlPage {
    
    public ChangelogPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    @Override
    public void getReviewItems(final ArrayList<ResultField> dest) {
        dest.add(new ResultField(getTitle(), "true", getKey()));
    }
}
