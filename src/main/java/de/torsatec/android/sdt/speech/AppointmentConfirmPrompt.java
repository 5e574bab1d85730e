/*
 * Builds the spoken confirmation for a recognized appointment and the question that follows it.
 * getPrompts reads the ParsedEvent from the target's message payload. It then speaks a recognition
 * phrase, the formatted event and any non-empty notes, and ends by asking where to save.
 * getChoicePrompts repeats only that save question, reusing the text cached in savedChoice rather
 * than looking it up again.
 */
package de.torsatec.android.sdt.speech;

import android.text.TextUtils;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ChoicePrompt;
import de.torsatec.android.vactions.core.Digitizer;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog, welcher benutzt wird, um einen Termin zu bestätigen.
 */
class AppointmentConfirmPrompt extends ChoicePrompt {

    private static final long serialVersionUID = 307663101149573704L;

    final VoiceResponses owner;

    final TextProvider resources;

    /**
     * Caches the save question from the last getPrompts call. It stays null until one of the two
     * prompt methods has run.
     */
    String savedChoice = null;

    AppointmentConfirmPrompt(VoiceResponses owner, int promptId, String promptCategory, Digitizer digitizer,
            TextProvider resources) {
        super(promptId, promptCategory, digitizer);
        this.owner = owner;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {

        List<String> texts = new ArrayList<String>();
        texts.add(resources.getText(R.array.phrase_termin_erkannt));

        // Assumes the payload is a ParsedEvent; any other payload type throws ClassCastException
        // here.
        ParsedEvent parsedEvent = (ParsedEvent) target.message.payload;
        texts.add(parsedEvent.formatter.format(parsedEvent.parsed));
        String notes = parsedEvent.parsed.getNotes();
        if (!TextUtils.isEmpty(notes)) {
            texts.add(notes);
        }
        savedChoice = resources.getText(R.array.phrase_geschftlich_oder_privat_speichern);

        texts.add(savedChoice);
        return texts.toArray(new String[texts.size()]);
    }

    @Override
    protected String[] getChoicePrompts(ActionTarget target) {
        if (null == savedChoice) {
            savedChoice = resources.getText(R.array.phrase_geschftlich_oder_privat_speichern);
        }
        return new String[] { savedChoice };
    }
}
