package de.torsatec.wizardpager.wizard.model.pages;

import android.os.Bundle;
import android.view.View;

/**
 * Ein Eintrag einer Button-Seite: Text, Buttonbeschriftung und Klick-Aktion.
 */
public class ButtonItem {
    
    public CharSequence buttonLabel;
    public CharSequence text;
    public View.OnClickListener clickListener;
    
    protected AnswerCallback callback;
    
    /**
     * Ein Button ohne Aktion ist gesperrt.
     */
    public boolean isEnabled() {
        return clickListener != null;
    }
    
    public void setCallback(final AnswerCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Schreibt den Zustand des Eintrags in das Bundle; null ergibt ein neues Bundle.
     */
    public Bundle storeAnswers(final Bundle answers) {
        return answers != null ? answers : new Bundle();
    }
    
    public void restoreAnswers(final Bundle answers) {
    }
}
