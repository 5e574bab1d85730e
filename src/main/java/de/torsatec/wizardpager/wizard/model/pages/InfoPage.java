/*
 * A text page that adds nothing to TextPage; it only passes the callbacks and title on.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;

/**
 * Ein Hinweis als Textseite.
 */
public class InfoPage extends TextPage {
    
    public InfoPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
}
