package de.torsatec.wizardpager.wizard.model.pages;

/**
 * Eine Auswahl mit Text und optionalem Bild.
 */
public class ChoiceItem {
    
    public String text;
    public int imageResId;
    
    @Override
    public String toString() {
        return text;
    }
}
