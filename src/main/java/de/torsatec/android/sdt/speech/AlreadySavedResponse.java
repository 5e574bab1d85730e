/*
 * Speaks back an appointment that is already stored, using only the event carried in the request.
 * It has no lead-in phrase and no TextProvider.
 */
package de.torsatec.android.sdt.speech;

import android.text.TextUtils;

import de.torsatec.android.vactions.core.ActionFilter;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ResponseAction;

import java.util.ArrayList;
import java.util.List;

class AlreadySavedResponse extends ResponseAction {

    private static final long serialVersionUID = 5545969635425017020L;

    final VoiceResponses owner;

    AlreadySavedResponse(VoiceResponses parent, int id, String displayText, ActionFilter filter) {
        super(id, displayText, filter);
        owner = parent;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> lines = new ArrayList<String>();
        // The payload must be a ParsedEvent with a non-null parsed appointment; any other payload
        // fails the cast or the format call.
        ParsedEvent e = (ParsedEvent) target.message.payload;
        lines.add(e.formatter.format(e.parsed));
        String desc = e.parsed.getDescription();
        // A null or empty description adds no line, so the result has one or two entries.
        if ( !TextUtils.isEmpty(desc)) {
            lines.add(desc);
        }
        return lines.toArray(new String[lines.size()]);
    }
}
