/*
 * Keeps one button's actionRequired flag. It sets the flag from a re-check result and stores it in
 * the answers Bundle under the text of the button label.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import android.os.Bundle;

import de.torsatec.wizardpager.wizard.model.page.CheckResultCallback;

/**
 * Ein Button, dessen Aktion nötig sein kann, bevor die Seite vollständig ist.
 */
public class ActionItem extends ButtonItem implements CheckResultCallback {
    
    public boolean actionRequired;
    
    public void setActionRequired(final boolean actionRequired) {
        this.actionRequired = actionRequired;
        // Every call, even one with an unchanged value, triggers saveAnswers when a callback is
        // set.
        if (callback != null) {
            callback.saveAnswers();
        }
    }
    
    @Override
    public void onCheckResult(final boolean actionRequired) {
        setActionRequired(actionRequired);
    }
    
    @Override
    public Bundle storeAnswers(final Bundle answers) {
        final Bundle result = super.storeAnswers(answers);
        // The key is String.valueOf(buttonLabel), so items with equal labels share one entry.
        result.putBoolean(String.valueOf(buttonLabel), actionRequired);
        return result;
    }
    
    @Override
    public void restoreAnswers(final Bundle answers) {
        // A missing key keeps the current value, and restoring does not call saveAnswers.
        actionRequired = answers.getBoolean(String.valueOf(buttonLabel), actionRequired);
    }
}
