package de.torsatec.wizardpager.wizard.model;

/**
 * Empfänger für Änderungen an den Daten einer Seite.
 */
public interface ModelListener {
    
    void onPageChanged(Page page);
    
}
