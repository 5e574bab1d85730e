/*
 * Maps a ParsedEvent to the next voice response by checking, in a fixed order, what the event
 * still lacks. toMessage accepts only a ParsedEvent or null.
 */
package de.torsatec.android.sdt.speech;

import android.text.TextUtils;

import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.AppointmentResolver;

public class ResultClassifier extends AppointmentResolver {

    private static final long serialVersionUID = 2105136208206556807L;

    @Override
    public ActionRequest toMessage(Object parsedEvent) {
        return classify((ParsedEvent) parsedEvent);
    }

    /**
     * The first matching case wins, so a valid event goes to UPDATED even if its timing is
     * incomplete. For example, a parsed event with a date but no time and no eventId yields
     * ASK_TIME.
     */
    public ActionRequest classify(ParsedEvent e) {

        ActionRequest request;
        if (e == null || e.parsed == null) {
            // A null event is still carried as the request payload.
            request = new ActionRequest(VoiceResponses.SPEAK_NOW, e);
        } else if (e.isValid()) {
            request = new ActionRequest(VoiceResponses.UPDATED, e);
        } else if (!e.parsed.getTiming().isDateSet()) {
            request = new ActionRequest(VoiceResponses.ASK_DATE, e);
        } else if (!e.parsed.getTiming().isTimeSet()) {
            request = new ActionRequest(VoiceResponses.ASK_TIME, e);
        } else if (TextUtils.isEmpty(e.parsed.getDescription())) {
            request = new ActionRequest(VoiceResponses.ASK_DESCRIPTION, e);
        } else if (e.needsReview) {
            request = new ActionRequest(VoiceResponses.SAVE_TYPE_PROMPT, e);
        } else {
            request = new ActionRequest(VoiceResponses.SAVE_PROMPT, e);
        }
        return request;
    }

}
