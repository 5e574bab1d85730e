package de.torsatec.android.sdt.speech;

import android.util.Log;

import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Parses text lines into {@link ParsedEvent}s on the calling thread.
 */
public class AppointmentParser {

    private final AppointmentFormatter parser;

    public AppointmentParser(AppointmentFormatter parser) {
        this.parser = parser;
    }

    /**
     * Parse all the given lines and return them as {@link ParsedEvent}[] array.
     *
     * @param lines the text lines to parse.
     *
     * @return an array of parsed events.
     */
    public ParsedEvent[] parse(final String... lines) {
        Log.v("NAPH", "NAPH parse");
        // Stays null when lines is null or empty, so callers must handle a null result rather than
        // an empty array.
        ParsedEvent[] result = null;
        if (lines != null && lines.length != 0) {
            List<ParsedEvent> parsedList = new ArrayList<ParsedEvent>();

            // Indexes are one-based: the first line gets index 1, the third gets 3.
            int index = 0;

            Appointment parsed;
            ParsedEvent current;

            for (String text : lines) {
                index++;
                // Each line is parsed against the current time, so lines parsed a moment apart may
                // get slightly different reference dates.
                parsed = parser.parse(text, new Date());
                current = new ParsedEvent(index, parsed, text, parser);
                parsedList.add(current);
            }
            // The sort leaves the order unchanged, so results follow input order.
            sort(parsedList);
            result = parsedList.toArray(new ParsedEvent[parsedList.size()]);
            Log.v("NAPH", "NAPH parse end");
        }
        return result;
    }

    /**
     * Leaves the list in its original order.
     */
    @Deprecated
    static void sort(List<ParsedEvent> parsedList) {
    }

}
