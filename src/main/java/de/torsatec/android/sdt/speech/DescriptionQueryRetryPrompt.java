package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.android.vactions.core.QuestionPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, falls erneut nach der Beschreibung gefragt werden soll.
 */
class DescriptionQueryRetryPrompt extends QuestionPrompt
{

    /**
     * Same value as DescriptionQueryPrompt; the class name keeps the streams apart.
     */
    private static final long serialVersionUID = -3778658350447306161L;

    final VoiceResponses owner;

    final TextProvider resources;

    DescriptionQueryRetryPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    /**
     * Speaks the same phrase as the first description query; the retry is distinguished by prompt
     * id and category.
     */
    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> texts = new ArrayList<String>();
        // der Benutzer wird beim Anlegen des Termins nach der Beschreibung gefragt. ('Wie lautet die Beschreibung?')
        texts.add(resources.getText(R.array.phrase_wie_lautet_die_beschreibung));
        return texts.toArray(new String[texts.size()]);
    }
}
