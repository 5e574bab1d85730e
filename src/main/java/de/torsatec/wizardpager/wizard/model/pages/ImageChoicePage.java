/*
 * A single-choice page whose entries arrive as whole ChoiceItem objects, so each can carry an
 * image resource beside its text.
 */
package de.torsatec.wizardpager.wizard.model.pages;

import de.torsatec.wizardpager.wizard.model.RemoteViewList;

import java.util.List;

/**
 * Eine Auswahl, deren Einträge ein Bild zeigen.
 */
public class ImageChoicePage extends SingleChoicePage {
    
    public ImageChoicePage(final RemoteViewList callbacks, final String title) {
        super(callbacks, title);
    }
    
    /**
     * Replaces rather than appends: entries from an earlier setChoices or setItems call are
     * cleared first.
     */
    public void setItems(final List<ChoiceItem> items) {
        choices.clear();
        choices.addAll(items);
    }
}
