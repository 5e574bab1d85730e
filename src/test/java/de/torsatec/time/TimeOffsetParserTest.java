/*
 * Checks that parseOffset adds its units up to milliseconds (1H30M gives 60 + 30 = 90 minutes) and
 * that blank text, lower-case units or a unit with no number give 0.
 */
package de.torsatec.time;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeOffsetParserTest {

    private static final long MINUTE = 60_000L;

    @Test
    public void unitsAddUp() {
        assertEquals(90 * MINUTE, TimeOffsetParser.parseOffset("1H30M"));
        assertEquals(2 * 24 * 60 * MINUTE + 15 * 1000L, TimeOffsetParser.parseOffset("2D15S"));
    }

    @Test
    public void blankLowerCaseAndBareUnitsGiveNoOffset() {
        assertEquals(0L, TimeOffsetParser.parseOffset("  "));
        assertEquals(0L, TimeOffsetParser.parseOffset("3w"));
        assertEquals(0L, TimeOffsetParser.parseOffset("H"));
    }
}
