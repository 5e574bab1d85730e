package de.torsatec.wizardpager.wizard.model.pages;

/**
 * Wird gerufen, wenn sich der Zustand eines Buttons der Liste ändert.
 */
public interface AnswerCallback {
    
    void saveAnswers();
    
}
