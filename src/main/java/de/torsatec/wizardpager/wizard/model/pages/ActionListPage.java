/*
 * A list of action buttons that counts as complete only when none of them still needs its action.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;
import de.torsatec.wizardpager.wizard.model.page.LinkPage;

import java.util.Arrays;

/**
 * Eine Liste von Aktionen; vollständig, wenn keine Aktion mehr nötig ist.
 */
public class ActionListPage extends LinkPage {
    
    public ActionListPage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    /**
     * Aufgeklappt werden die Schritte nummeriert.
     */
    public void setExpanded(final boolean expanded) {
        this.numbered = expanded;
    }
    
    public void setActions(final ActionItem[] actions) {
        // Replaces all buttons with the given actions, in the given order.
        buttons.clear();
        buttons.addAll(Arrays.asList(actions));
    }
    
    @Override
    public boolean isCompleted() {
        for (final ButtonItem item : buttons) {
            // The cast requires that buttons hold only ActionItems; an empty list counts as
            // complete.
            if (((ActionItem) item).actionRequired) {
                return false;
            }
        }
        return true;
    }
}
