/*
 * Holds a list of ButtonItem entries and a numbering flag for one wizard page. Its fragment is
 * created from the page key alone and must look the page up again. getButtons hands out the live
 * list for filling in place, and numbered starts false and is only read here.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import android.support.v4.app.Fragment;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.ui.pages.ButtonListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Eine Seite mit einer Liste von Buttons.
 */
public class ButtonPage extends Page {
    
    protected List<ButtonItem> buttons = new ArrayList<ButtonItem>();
    protected boolean numbered;
    
    public ButtonPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    public List<ButtonItem> getButtons() {
        return buttons;
    }
    
    public boolean showNumbers() {
        return numbered;
    }
    
    @Override
    public Fragment createFragment() {
        return ButtonListFragment.newInstance(getKey());
    }
}
