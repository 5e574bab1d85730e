/*
 * A page for picking several of its choice texts. The selection is a string list in the page data
 * under "_"; it decides completeness and is joined into the review value.
 */
package de.torsatec.wizardpager.wizard.model;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import de.torsatec.wizardpager.wizard.ui.pages.MultipleChoiceFragment;

import java.util.ArrayList;

/**
 * Eine Auswahl mehrerer Einträge; die gewählten Texte stehen als Liste unter "_", im Ergebnis
 * durch Kommas getrennt.
 */
public class MultipleChoicePage extends Page {
    
    /**
     * Starts as an empty array, not null, so getChoices has a value before setChoices is called.
     */
    private String[] choices = new String[0];
    
    public MultipleChoicePage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    public void setChoices(final String... choices) {
        this.choices = choices;
    }
    
    public String[] getChoices() {
        return choices;
    }
    
    @Override
    public boolean isCompleted() {
        // Complete only with at least one selected entry; a missing list counts as incomplete.
        final ArrayList<String> selection = getData().getStringArrayList("_");
        return selection != null && !selection.isEmpty();
    }
    
    @Override
    public void getReviewItems(final ArrayList<ResultField> dest) {
        final ArrayList<String> selection = getData().getStringArrayList("_");
        // Example: a selection of a and b gives the value "a,b" with no space; a missing list
        // gives a null value.
        dest.add(new ResultField(getTitle(), selection == null ? null : TextUtils.join(",", selection), getKey()));
    }
    
    @Override
    public Fragment createFragment() {
        return MultipleChoiceFragment.newInstance(getKey());
    }
}
