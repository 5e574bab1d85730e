/*
 * Parses spoken-style appointment sentences in German, English, Italian and Spanish against a
 * fixed reference time, and checks the fields of the Appointment each one yields. Each formatter
 * comes from LocaleBundleLoader.createForLocale; parse takes the sentence and the reference date,
 * and format turns an Appointment back into a sentence for its locale. Dates are compared as text
 * formatted by text() in the default time zone, and an expected start of ten characters marks an
 * all-day case.
 */
package de.torsatec.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AppointmentFormatterTest {

    /** Wednesday, 14 January 2026, 09:30. */
    private static final Date REFERENCE = new GregorianCalendar(2026, 0, 14, 9, 30).getTime();

    /**
     * Locale has no constant for Spain, hence the language and country codes.
     */
    private static final Locale SPAIN = new Locale("es", "ES");

    /**
     * Locale, sentence, start ("yyyy-MM-dd" alone: all day), end, title, place, and the sentence
     * read back (null: not checked).
     */
    private static final Object[][] SENTENCES = {
        {Locale.GERMANY, "Zahnarzt am 5. Februar um 15 Uhr in Berlin", "2026-02-05 15:00", null, "Zahnarzt", "Berlin",
            "Donnerstag, 5. Februar 2026 um 15:00"},
        {Locale.GERMANY, "Morgen von 10 bis 12 Uhr Teammeeting im Büro", "2026-01-15 10:00", "2026-01-15 12:00",
            "Teammeeting", "Büro", "Donnerstag, 15. Januar 2026 von 10:00 bis 12:00"},
        {Locale.GERMANY, "Freitag drei Uhr nachmittags Friseur", "2026-01-16 15:00", null, "Friseur", null, null},
        {Locale.GERMANY, "Übermorgen Geburtstag von Anna", "2026-01-16", null, "Geburtstag von Anna", null,
            "Freitag, 16. Januar 2026"},
        {Locale.GERMANY, "am 3.2.2027 um 9:45 für 2 Stunden Arzt", "2027-02-03 09:45", "2027-02-03 11:45", "Arzt", null, null},
        {Locale.GERMANY, "am 10. Januar Inventur", "2027-01-10", null, "Inventur", null, null},
        {Locale.GERMANY, "Zahnarzt am 12.10. um 9.45.", "2026-10-12 09:45", null, "Zahnarzt", null, null},
        {Locale.UK, "Dentist on the 5th of February 2026 at 3 pm in London", "2026-02-05 15:00", null, "Dentist",
            "London", "Thursday, 5 February 2026 at 15:00"},
        {Locale.UK, "Tomorrow from 10 to 11 am team meeting at the office", "2026-01-15 10:00", "2026-01-15 11:00",
            "team meeting", "the office", null},
        {Locale.UK, "next Monday lunch with Bob", "2026-01-19", null, "lunch with Bob", null, null},
        {Locale.UK, "14/02/2026 for 3 days ski trip", "2026-02-14", "2026-02-17", "ski trip", null, null},
        {Locale.US, "2/14 dinner at 7 pm", "2026-02-14 19:00", null, "dinner", null, "Saturday, February 14, 2026 at 7:00 PM"},
        {Locale.ITALY, "Dentista il 5 febbraio alle 15 a Roma", "2026-02-05 15:00", null, "Dentista", "Roma",
            "giovedì 5 febbraio 2026 alle 15:00"},
        {Locale.ITALY, "Domani dalle 10 alle 12 riunione in ufficio", "2026-01-15 10:00", "2026-01-15 12:00", "riunione",
            "ufficio", null},
        {Locale.ITALY, "venerdì prossimo alle 8 di sera cena", "2026-01-16 20:00", null, "cena", null, null},
        {SPAIN, "Dentista el 5 de febrero de 2026 a las 4 de la tarde en Madrid", "2026-02-05 16:00", null, "Dentista",
            "Madrid", "jueves, 5 de febrero de 2026 a las 16:00"},
        {SPAIN, "Mañana de 10 a 12 reunión en la oficina", "2026-01-15 10:00", "2026-01-15 12:00", "reunión",
            "la oficina", null},
        {SPAIN, "el lunes a las 9:30 médico", "2026-01-19 09:30", null, "médico", null, null},
    };

    @Test
    public void sentencesGiveTheirFields() {
        // Rows are checked in turn, and the sentence starts every message, so a failure names its
        // row.
        for (Object[] row : SENTENCES) {
            AppointmentFormatter formatter = LocaleBundleLoader.createForLocale((Locale) row[0]);
            Appointment a = formatter.parse((String) row[1], REFERENCE);
            String start = (String) row[2];
            String when = row[1] + ": ";
            // A ten-character expected start means all day, so the start is compared by day only
            // and isAllDay must be true. For example, Übermorgen from Wednesday 14 January gives
            // 2026-01-16.
            assertEquals(when, start, text(a.getStart(), start.length() == 10));
            assertEquals(when, start.length() == 10, a.isAllDay());
            // The end is compared at the same precision as the start, and a null cell means the
            // parse gave no end. For example, "um 9:45 für 2 Stunden" ends at 11:45, and "for 3
            // days" from 14 February ends on the 17th.
            assertEquals(when, row[3], a.getEnd() == null ? null : text(a.getEnd(), start.length() == 10));
            assertEquals(when, row[4], a.getTitle());
            assertEquals(when, row[5], a.getLocation() == null ? null : a.getLocation().getText());
            // Every table sentence names a day, even a relative one such as Morgen, so the date
            // must count as set.
            assertTrue(when, a.getTiming().isDateSet());
            if (row[6] != null) {
                assertEquals(when, row[6], formatter.format(a));
            }
        }
    }

    @Test
    public void timeWithoutDateFallsOnTheReferenceDayAndKeepsItsNote() {
        // Locale.GERMAN has no country. A time alone keeps the reference day of 14 January and
        // marks only the time as set; the words after Notiz become the description.
        Appointment a = LocaleBundleLoader.createForLocale(Locale.GERMAN)
                .parse("Um 8:15 Bahnhof Notiz Karten mitbringen", REFERENCE);
        assertEquals("2026-01-14 08:15", text(a.getStart(), false));
        assertFalse(a.getTiming().isDateSet());
        assertTrue(a.getTiming().isTimeSet());
        assertEquals("Bahnhof", a.getTitle());
        assertEquals("Karten mitbringen", a.getDescription());
    }

    @Test
    public void answerToTheTimeQuestionIsCopiedIntoTheAppointment() {
        AppointmentFormatter formatter = LocaleBundleLoader.createForLocale(Locale.GERMANY);
        Appointment event = formatter.parse("Morgen Zahnarzt", REFERENCE);
        Appointment answer = formatter.parse("um 10:15 Uhr", REFERENCE);
        // Copies three fields by number from the answer into the event. The assertions below show
        // the result: the start carries the answer's time on the event's day, the event is no
        // longer all day, and its title is kept.
        for (int field : new int[] {20, 21, 3}) {
            event.copyField(answer, field);
        }
        // Morgen from the event gives 15 January, and the answer gives 10:15.
        assertEquals("2026-01-15 10:15", text(event.getStart(), false));
        assertFalse(event.isAllDay());
        assertTrue(event.getTiming().isTimeSet());
        assertEquals("Zahnarzt", event.getTitle());
    }

    @Test
    public void sentenceWithoutDateOrTimeIsOnlyATitle() {
        // Language-only locales, one for each supported language.
        String[][] sentences = {{"de", "Milch kaufen"}, {"en", "buy milk"}, {"it", "comprare il latte"},
            {"es", "comprar leche"}};
        for (String[] s : sentences) {
            Appointment a = LocaleBundleLoader.createForLocale(new Locale(s[0])).parse(s[1], REFERENCE);
            // With no date or time word, neither flag is set, and the event is all day on the
            // reference day. The whole sentence is both its title and its description, and it has
            // no location.
            assertFalse(s[1], a.getTiming().isDateSet() || a.getTiming().isTimeSet());
            assertTrue(s[1], a.isAllDay());
            assertEquals(s[1], "2026-01-14", text(a.getStart(), true));
            assertEquals(s[1], s[1], a.getTitle());
            assertEquals(s[1], s[1], a.getDescription());
            assertNull(s[1], a.getLocation());
            // Such a sentence is parsed with a confidence of one third.
            assertEquals(s[1], 1 / 3.0, a.getConfidence(), 1e-9);
        }
    }

    /**
     * Formats in the JVM's default zone, the same zone GregorianCalendar used for REFERENCE, so
     * the wall-clock times compare as written.
     */
    private static String text(Date date, boolean dayOnly) {
        return new SimpleDateFormat(dayOnly ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm").format(date);
    }
}
