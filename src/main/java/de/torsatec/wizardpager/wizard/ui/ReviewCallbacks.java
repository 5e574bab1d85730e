package de.torsatec.wizardpager.wizard.ui;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;

/**
 * Liefert der Übersicht das Modell und springt zur gewählten Seite.
 */
public interface ReviewCallbacks {
    
    RemoteViewList getModel();
    
    void editPage(String key);
    
}
