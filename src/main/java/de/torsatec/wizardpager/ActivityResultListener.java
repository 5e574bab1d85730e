package de.torsatec.wizardpager;

import android.content.Intent;

import de.torsatec.wizardpager.wizard.model.Page;

/**
 * Empfänger des Ergebnisses einer von einer Seite gestarteten Activity.<br>
 * Ein {@link ResultListener}: das Modell reicht das Ergebnis über onStepResult weiter.
 */
public interface ActivityResultListener extends ResultListener {
    
    void onActivityResult(Page page, int requestCode, int resultCode, Intent data);
    
    @Override
    default void onStepResult(final Page action, final int requestCode, final int resultCode, final Intent result) {
        onActivityResult(action, requestCode, resultCode, result);
    }
}
