/*
 * Confirms a business appointment save. The spoken lines are a fixed phrase from the TextProvider,
 * then the appointment rendered by the event's own formatter, then its description when present.
 * SavedResponse and PrivateSavedResponse have the same shape and differ only in the phrase id.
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

class BusinessSavedResponse extends ResponseAction {

    private static final long serialVersionUID = -9060195526820991276L;

    final VoiceResponses owner;
    final TextProvider resources;

    BusinessSavedResponse(VoiceResponses parent, int id, String displayText, ActionFilter filter, TextProvider resources) {
        super(id, displayText, filter);
        owner = parent;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        List<String> lines = new ArrayList<String>();
        lines.add(resources.getText(R.array.phrase_geschftstermin_gespeichert));
        // Requires a ParsedEvent payload whose parsed field is set; the formatter stored with the
        // event at parse time is reused here.
        ParsedEvent e = (ParsedEvent) target.message.payload;
        lines.add(e.formatter.format(e.parsed));
        String desc = e.parsed.getDescription();
        // For example, a non-empty description gives three lines, while an empty one gives two.
        if ( !TextUtils.isEmpty(desc)) {
            lines.add(desc);
        }
        return lines.toArray(new String[lines.size()]);
    }
}
