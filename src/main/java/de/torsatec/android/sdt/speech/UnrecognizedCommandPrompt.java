/*
 * Error prompt spoken when a voice command was not understood. getPrompts ignores the target and
 * returns a one-element array with the text the TextProvider gives for the not-understood phrase
 * array. The prompt id, category and Digitizer are passed unchanged to ErrorPrompt, and the owner
 * and resources are stored in final fields.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.android.vactions.core.ErrorPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, falls Befehl nicht erkannt wurde.
 */
class UnrecognizedCommandPrompt extends ErrorPrompt {

    private static final long serialVersionUID = -1362355040456392813L;

    final VoiceResponses owner;

    final TextProvider resources;

    UnrecognizedCommandPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> texts = new ArrayList<String>();
        texts.add(resources.getText(R.array.phrase_befehl_nicht_verstanden));
        return texts.toArray(new String[texts.size()]);
    }
}
