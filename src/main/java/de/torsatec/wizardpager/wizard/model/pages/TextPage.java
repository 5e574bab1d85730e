/*
 * A page that shows a plain string kept in a field rather than in the page data, so the text is
 * null until setValue runs. Its fragment gets only the page key and must look the page up to read
 * the text.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import android.support.v4.app.Fragment;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.ui.pages.TextPageFragment;

/**
 * Eine Seite, die einen Text zeigt.
 */
public class TextPage extends Page {
    
    private String text;
    
    public TextPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    public void setValue(final String text) {
        this.text = text;
    }
    
    public String getText() {
        return text;
    }
    
    @Override
    public Fragment createFragment() {
        return TextPageFragment.newInstance(getKey());
    }
}
