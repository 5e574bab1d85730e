/*
 * Checks which prompt ResultClassifier picks for a parsed German sentence: no event asks the user
 * to speak, a missing date or time asks for it, and a complete appointment asks to save it or,
 * when needsReview is set, asks which kind of save.
 */
package de.torsatec.android.sdt.speech;

import static org.junit.Assert.assertEquals;

import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.LocaleBundleLoader;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultClassifierTest {

    private final AppointmentFormatter formatter = LocaleBundleLoader.createForLocale(Locale.GERMANY);

    /**
     * Parses the sentence relative to now, wraps it as event 1 and returns the id of the message
     * the classifier chooses.
     */
    private String next(String sentence, boolean needsReview) {
        ParsedEvent event = new ParsedEvent(1, formatter.parse(sentence, new Date()), sentence, formatter);
        event.needsReview = needsReview;
        return new ResultClassifier().toMessage(event).messageId;
    }

    @Test
    public void asksForWhatIsMissingThenForTheKindOfSave() {
        assertEquals(VoiceResponses.SPEAK_NOW, new ResultClassifier().toMessage(null).messageId);
        assertEquals(VoiceResponses.ASK_DATE, next("um 10 Uhr Zahnarzt", false));
        assertEquals(VoiceResponses.ASK_TIME, next("morgen Zahnarzt in Berlin", false));
        assertEquals(VoiceResponses.SAVE_PROMPT, next("morgen um 10 Uhr Zahnarzt in Berlin", false));
        assertEquals(VoiceResponses.SAVE_TYPE_PROMPT, next("morgen um 10 Uhr Zahnarzt in Berlin", true));
    }
}
