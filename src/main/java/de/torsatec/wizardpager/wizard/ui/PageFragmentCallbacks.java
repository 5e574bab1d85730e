package de.torsatec.wizardpager.wizard.ui;

import de.torsatec.wizardpager.wizard.model.Page;

/**
 * Liefert den Seitenfragmenten ihre Seite.
 */
public interface PageFragmentCallbacks {
    
    Page getPage(String key);
    
}
