/*
 * Parses recurrence rule strings in the form the calendar provider keeps, then checks the parsed
 * fields, the monthly and workday predicates, and the text written back.
 */
package de.torsatec.android.util.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class RecurrenceRuleTest {

    @Test
    public void readsAndWritesTheRuleTheProviderKeeps() {
        RecurrenceRule rule = new RecurrenceRule();
        rule.parse("FREQ=MONTHLY;UNTIL=20301231;INTERVAL=2;WKST=MO;BYDAY=-1FR");

        // The monthly frequency is held as 6. BYDAY=-1FR splits into the Friday day code and the
        // ordinal -1, which means the last Friday of the month.
        assertEquals(6, rule.freq);
        assertEquals("20301231", rule.until);
        assertEquals(2, rule.interval);
        assertArrayEquals(new int[] { RecurrenceRule.calendarDayToCode(Calendar.FRIDAY) }, rule.byDay);
        assertArrayEquals(new int[] { -1 }, rule.byDayNum);
        assertTrue(rule.isMonthlyByWeekDay());
        // toString rebuilds the input exactly, with its parts in the same order, WKST included.
        assertEquals("FREQ=MONTHLY;UNTIL=20301231;INTERVAL=2;WKST=MO;BYDAY=-1FR", rule.toString());
    }

    @Test
    public void workdaysAreMondayToFridayOnly() {
        RecurrenceRule rule = new RecurrenceRule();
        rule.parse("FREQ=WEEKLY;COUNT=10;BYDAY=MO,TU,WE,TH,FR");
        assertTrue(rule.isWorkdays());
        assertEquals(Calendar.MONDAY, RecurrenceRule.codeToCalendarDay(rule.byDay[0]));

        // Parsing again on the same object resets fields that the new rule lacks: COUNT goes back
        // to 0. A Saturday in place of Friday means the rule no longer counts as workdays.
        rule.parse("FREQ=WEEKLY;BYDAY=MO,TU,WE,TH,SA");
        assertFalse(rule.isWorkdays());
        assertEquals(0, rule.count);
    }
}
