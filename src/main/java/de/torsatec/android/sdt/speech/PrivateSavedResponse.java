/*
 * Confirms a private appointment save with a fixed phrase from the TextProvider, the appointment
 * as rendered by the event's formatter, and the description if one exists. VoiceResponses
 * registers it under id 9120, which matches PRIVATE_SAVED.
 */
package de.torsatec.android.sdt.speech;

import android.text.TextUtils;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionFilter;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ResponseAction;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class PrivateSavedResponse extends ResponseAction {
    private static final long serialVersionUID = -7124146249861469549L;

    final VoiceResponses owner;
    final TextProvider resources;

    PrivateSavedResponse(VoiceResponses parent, int id, String displayText, ActionFilter filter, TextProvider resources) {
        super(id, displayText, filter);
        owner = parent;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> lines = new ArrayList<String>();
        lines.add(resources.getText(R.array.phrase_privaten_termin_gespeichert));
        // The request payload must be a ParsedEvent with a parsed appointment, or the cast and
        // format calls fail.
        ParsedEvent e = (ParsedEvent) target.message.payload;
        lines.add(e.formatter.format(e.parsed));
        String desc = e.parsed.getDescription();
        // Null and empty descriptions are skipped, giving two lines instead of three.
        if ( !TextUtils.isEmpty(desc)) {
            lines.add(desc);
        }
        return lines.toArray(new String[lines.size()]);
    }
}
