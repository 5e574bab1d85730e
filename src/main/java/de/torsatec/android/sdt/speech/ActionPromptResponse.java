/*
 * Builds the prompt for the action-choice response. Its getPrompts ignores the target and returns
 * a single line fetched from the TextProvider, so unlike the saved responses it needs no
 * ParsedEvent payload. VoiceResponses creates it with id 9128, which matches ACTION_PROMPT.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionFilter;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.PromptAction;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class ActionPromptResponse extends PromptAction {
    private static final long serialVersionUID = 1602496213414721432L;

    final VoiceResponses owner;
    final TextProvider resources;

    ActionPromptResponse(VoiceResponses parent, int id, String displayText, ActionFilter filter, TextProvider resources) {
        super(id, displayText, filter);
        owner = parent;
        this.resources = resources;
    }

    @Override
    protected String[] getPrompts(ActionTarget target) {
        // The result has one element, and the request payload is never read.
        List<String> lines = new ArrayList<String>();
        lines.add(resources.getText(R.array.phrase_was_tun_mit_termin));
        return lines.toArray(new String[lines.size()]);
    }
}
