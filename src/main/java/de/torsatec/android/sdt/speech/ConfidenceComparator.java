/*
 * Orders ParsedEvents by descending confidence by comparing the second event's value with the
 * first. For 0.4 against 0.9, compare returns 1, which places the 0.9 event first.
 */
package de.torsatec.android.sdt.speech;

import java.util.Comparator;

final class ConfidenceComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        return compareConfidence((ParsedEvent) object1, (ParsedEvent) object2);
    }

    public int compareConfidence(ParsedEvent parsed1, ParsedEvent parsed2) {
        Double confidence1 = parsed1.parsed.getConfidence();
        return Double.valueOf(parsed2.parsed.getConfidence()).compareTo(confidence1);
    }
}
