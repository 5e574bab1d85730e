/*
 * Question prompt that asks the user to speak an appointment now. getPrompts ignores the target
 * and returns a single entry: the text the TextProvider gives for the speak-your-appointment
 * phrase array. The id, category and Digitizer go unchanged to QuestionPrompt, and the owner and
 * resources are kept in final fields.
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
 * Dialog, falls ein Benutzer einen Termin sprechen kann.
 */
class SpeakAppointmentPrompt extends QuestionPrompt {

    private static final long serialVersionUID = 307663101149573704L;

    final VoiceResponses owner;

    final TextProvider resources;

    SpeakAppointmentPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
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
