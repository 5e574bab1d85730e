/*
 * Holds one parsed input line: its position in the input, the source text, and the Appointment
 * with the formatter that produced it. It also holds a stored-event id and an external id, which
 * together decide validity. Natural ordering is by index.
 */
package de.torsatec.android.sdt.speech;

import android.text.TextUtils;

import de.torsatec.locale.Appointment;
import de.torsatec.locale.AppointmentFormatter;

import java.io.Serializable;

public class ParsedEvent implements Serializable, Comparable {

    private static final long serialVersionUID = 400574008481670399L;

    /**
     * ResultClassifier checks this to choose the save-type prompt over the plain save prompt.
     */
    public boolean needsReview;

    public AppointmentFormatter formatter;
    public Appointment parsed;
    public String text;

    protected String externalId;
    protected int index;

    /**
     * -1 means there is no stored event; hasEventId treats any value of 0 or more as set.
     */
    protected long eventId = -1;

    @Override
    public int compareTo(Object another) {
        return compareIndex((ParsedEvent) another);
    }

    public ParsedEvent(int index, Appointment parsed, String text, AppointmentFormatter formatter) {
        this.index = index;
        this.parsed = parsed;
        this.text = text;
        this.formatter = formatter;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public boolean isNeedsReview() {
        return needsReview;
    }

    /**
     * True only when parsed and externalId are non-null and eventId is at least 0.
     */
    public boolean isValid() {
        return parsed == null || externalId == null || !hasEventId() ? false : true;
    }

    public boolean hasEventId() {
        return eventId > -1;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(formatter.format(parsed));
        if (parsed.isAllDay()) {
            builder.append("\n");
            builder.append("Ganzt\u00e4gig");
        }
        String desc = parsed.getDescription();
        if ( !TextUtils.isEmpty(desc)) {
            builder.append("\n");
            builder.append(desc);
        }

        builder.append("\n");
        // Debug trailer with the index, event id, raw text and confidence. parsed and formatter
        // must be non-null for toString to work.
        builder.append("id:" + index + " eventId:" + eventId + ")\n(txt:" + text + ")[r:" + parsed.getConfidence() + "]");
        return builder.toString();
    }

    public int compareIndex(ParsedEvent another) {
        return Integer.valueOf(index).compareTo(another.index);
    }

}
