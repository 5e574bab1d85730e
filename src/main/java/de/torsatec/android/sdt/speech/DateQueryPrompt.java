package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.android.vactions.core.QuestionPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, falls nach dem Datum gefragt werden soll.
 */
class DateQueryPrompt extends QuestionPrompt
{

    /**
     * Fixed so that serialized prompts stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 7155427858086178436L;

    final VoiceResponses owner;

    final TextProvider resources;

    DateQueryPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    /**
     * Asks only for the date while an appointment is being created step by step.
     */
    @Override
    protected String[] getPrompts(ActionTarget target)
    {
        List<String> texts = new ArrayList<String>();
        // der Benutzer wird beim Anlegen des Termins nach dem Datum gefragt. ('Wie lautet das Datum?')
        texts.add(resources.getText(R.array.phrase_wie_lautet_das_datum));
        return texts.toArray(new String[texts.size()]);
    }
}
