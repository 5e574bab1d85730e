/*
 * Speaks only the update phrase from the TextProvider. The target and its payload are ignored, so
 * it works with any request. VoiceResponses creates it with id 9129, which matches UPDATED;
 * ResultClassifier chooses UPDATED for valid events.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionFilter;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ResponseAction;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class UpdatedResponse extends ResponseAction {
    private static final long serialVersionUID = 3259675316079270019L;

    final VoiceResponses owner;
    final TextProvider resources;

    UpdatedResponse(VoiceResponses parent, int id, String displayText, ActionFilter filter, TextProvider resources) {
        super(id, displayText, filter);
        owner = parent;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        // The result always has exactly one line.
        List<String> lines = new ArrayList<String>();
        lines.add(resources.getText(R.array.phrase_termin_aktualisiert));
        return lines.toArray(new String[lines.size()]);
    }
}
