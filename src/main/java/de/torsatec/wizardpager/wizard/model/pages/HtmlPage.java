/*
 * A page that keeps an HTML string in a field rather than in the page data, so the text is null
 * until setValue runs. Its fragment gets only the page key and must look the page up to reach the
 * HTML.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import android.support.v4.app.Fragment;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.ui.pages.HtmlPageFragment;

/**
 * Eine Seite, die HTML zeigt.
 */
public class HtmlPage extends Page {
    
    private String html;
    
    public HtmlPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    public void setValue(final String html) {
        this.html = html;
    }
    
    public String getHtml() {
        return html;
    }
    
    @Override
    public Fragment createFragment() {
        return HtmlPageFragment.newInstance(getKey());
    }
}
