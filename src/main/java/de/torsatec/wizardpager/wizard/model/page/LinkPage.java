/*
 * An abstract base that adds no behaviour of its own, passing the model and title on to ButtonPage
 * unchanged.
 */
package de.torsatec.wizardpager.wizard.model.page;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.model.pages.ButtonPage;

/**
 * Eine Seite, deren Buttons andere Activities öffnen.
 */
public abstract class LinkPage extends ButtonPage {
    
    protected LinkPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
}
