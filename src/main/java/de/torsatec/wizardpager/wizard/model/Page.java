package de.torsatec.wizardpager.wizard.model;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Eine Seite des Assistenten. Der Schlüssel ist der Titel: das Ergebnis-Bundle wird nach dem
 * Seitentitel gelesen. Einfache Werte stehen in den Daten unter "_".
 */
public abstract class Page {
    
    protected final RemoteViewList callbacks;
    protected Bundle data = new Bundle();
    protected String title;
    protected String description;
    protected boolean required = false;
    
    protected Page(final RemoteViewList callbacks, final String title) {
        this.callbacks = callbacks;
        this.title = title;
    }
    
    public String getKey() {
        return title;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setInfo(final String description) {
        this.description = description;
    }
    
    public boolean isRequired() {
        return required;
    }
    
    public void setRequired(final boolean required) {
        this.required = required;
    }
    
    /**
     * Eine Seite ohne Eingabe gilt als vollständig.
     */
    public boolean isCompleted() {
        return true;
    }
    
    public Bundle getData() {
        return data;
    }
    
    public void resetData(final Bundle data) {
        this.data = data;
        notifyDataChanged();
    }
    
    public void notifyDataChanged() {
        callbacks.onPageDataChanged(this);
    }
    
    /**
     * Ein Ergebnisfeld je Seite: Titel, Wert unter "_" und Seitenschlüssel.
     */
    public void getReviewItems(final ArrayList<ResultField> dest) {
        dest.add(new ResultField(getTitle(), getData().getString("_"), getKey()));
    }
    
    public abstract Fragment createFragment();
}
