/*
 * Checks CamelCaseSplitter with a space separator: the space goes before an uppercase letter that
 * directly follows a lowercase letter or a digit, other text stays unchanged, and null input gives
 * null.
 */
package de.torsatec.android.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class CamelCaseSplitterTest {

    private static String split(String text) {
        return new CamelCaseSplitter(text, " ").getResult();
    }

    @Test
    public void splitsAtEachBoundary() {
        assertEquals("uhr Zeit", split("uhrZeit"));
        assertEquals("termin1 Uhr5", split("termin1Uhr5"));
        assertEquals("15 Minuten", split("15Minuten"));
        assertEquals("Morgen um 10 Uhr Zahnarzt", split("Morgen um 10Uhr Zahnarzt"));
    }

    @Test
    public void umlautsAndNullStayAsTheyAre() {
        // Umlauts and ß count as no boundary.
        assertEquals(" ä ö ü ß", split(" ä ö ü ß"));
        assertNull(split(null));
    }
}
