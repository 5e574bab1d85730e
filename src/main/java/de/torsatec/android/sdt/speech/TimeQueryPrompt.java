package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.android.vactions.core.QuestionPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, falls nach dem Beginn (Zeit) gefragt werden soll.
 */
class TimeQueryPrompt extends QuestionPrompt {

    /**
     * Fixed so that serialized prompts stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -9060195526820991276L;

    final VoiceResponses owner;

    final TextProvider resources;

    TimeQueryPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    /**
     * Asks only for the start time while an appointment is being created.
     */
    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> texts = new ArrayList<String>();
        // der Benutzer wird beim Anlegen des Termins nach der Uhrzeit gefragt. ('Wie lautet die Uhrzeit?')
        texts.add(resources.getText(R.array.phrase_wie_lautet_die_uhrzeit));
        return texts.toArray(new String[texts.size()]);
    }
}
