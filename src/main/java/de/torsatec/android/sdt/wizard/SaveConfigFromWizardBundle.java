package de.torsatec.android.sdt.wizard;

import android.content.Intent;
import android.os.Bundle;

import de.torsatec.android.util.prefs.PreferenceStore;

/**
 * Wrapper für den WizardBundleSaver.
 *
 */
public class SaveConfigFromWizardBundle {
    
    /** Implementierung */
    private final WizardBundleSaver impl;
    
    /**
     * Erstelle neue Instanz
     */
    public SaveConfigFromWizardBundle(final PreferenceStore prefs) {
        super();
        // Every save delegates to one WizardBundleSaver bound to the given preference store.
        this.impl = new WizardBundleSaver(prefs);
    }
    
    /**
     * Speichere Bundle aus Intent.
     */
    public boolean save(final Intent data) {
        // Returns the saver's result unchanged, so the caller decides what a false result means.
        return impl.saveFromIntent(data);
    }
    
    /**
     * Speichere Bundle.
     */
    public boolean save(final Bundle bundle) {
        return impl.saveFromBundle(bundle);
    }

}
