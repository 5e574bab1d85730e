package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.android.vactions.core.QuestionPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, falls nach der Location gefragt werden soll.
 */
class LocationQueryPrompt extends QuestionPrompt {

    /**
     * Fixed so that serialized prompts stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -8686197109009647634L;

    final VoiceResponses owner;

    final TextProvider resources;

    LocationQueryPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    /**
     * Asks only for the location while an appointment is being created.
     */
    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> texts = new ArrayList<String>();
        // der Benutzer wird beim Anlegen des Termins nach der Location gefragt. ('Wie lautet der Ort?')
        texts.add(resources.getText(R.array.phrase_wie_lautet_der_ort));
        return texts.toArray(new String[texts.size()]);
    }
}
