/*
 * A page offering a list of ChoiceItem entries whose chosen text is kept in the page data under
 * "_"; completion depends on that entry alone. The list and the stored value are held separately,
 * so replacing the choices leaves an earlier selection in place, and a stored text need not match
 * any current entry.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.ui.pages.SingleChoiceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Eine Auswahl aus mehreren Einträgen; der gewählte Text steht unter "_".
 */
public class SingleChoicePage extends Page {
    
    protected List<ChoiceItem> choices = new ArrayList<ChoiceItem>();
    
    public SingleChoicePage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    public void setChoices(final String... choices) {
        this.choices.clear();
        for (final String choice : choices) {
            final ChoiceItem item = new ChoiceItem();
            item.text = choice;
            this.choices.add(item);
        }
    }
    
    public int getChoiceCount() {
        return choices.size();
    }
    
    public ChoiceItem getChoice(final int i) {
        return choices.get(i);
    }
    
    public void setValue(final String value) {
        getData().putString("_", value);
    }
    
    @Override
    public boolean isCompleted() {
        // A missing entry and an empty string both count as not chosen, since TextUtils.isEmpty is
        // true for null and "".
        return !TextUtils.isEmpty(getData().getString("_"));
    }
    
    @Override
    public Fragment createFragment() {
        return SingleChoiceFragment.newInstance(getKey());
    }
}
