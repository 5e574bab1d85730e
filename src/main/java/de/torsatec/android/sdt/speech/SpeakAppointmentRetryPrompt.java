/*
 * Question prompt used when the user is asked again to speak an appointment. getPrompts ignores
 * the target and returns the same single phrase as the first-time prompt, taken from the same
 * phrase array through the TextProvider. At runtime, the two prompts are told apart by the id,
 * category and Digitizer handed to QuestionPrompt.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.android.vactions.core.QuestionPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, falls ein Benutzer nach dem Nachfassen einen Termin sprechen kann.
 */
class SpeakAppointmentRetryPrompt extends QuestionPrompt
{

    private static final long serialVersionUID = -3778658350447306161L;

    final VoiceResponses owner;

    final TextProvider resources;

    SpeakAppointmentRetryPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> texts = new ArrayList<String>();
        texts.add(resources.getText(R.array.phrase_sprechen_sie_jetzt_ihren_termin));
        return texts.toArray(new String[texts.size()]);
    }
}
