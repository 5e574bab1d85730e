package de.torsatec.wizardpager.wizard.model.page;

/**
 * Ergebnis einer erneuten Prüfung: false, wenn nichts mehr zu tun ist; true, wenn die Aktion
 * weiter nötig ist.
 */
public interface CheckResultCallback {
    
    void onCheckResult(boolean actionRequired);
    
}
