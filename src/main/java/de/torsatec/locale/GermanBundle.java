/*
 * Fills the parser's word lists for German. Entries list several inflected forms separated by "|",
 * and numeric dates are written day.month.year.
 */
package de.torsatec.locale;

/**
 * The German words of the appointment parser.
 */
public class GermanBundle extends AbstractDateParser {

    private static final long serialVersionUID = -2607526440381305226L;

    public GermanBundle() {
        weekdays = new String[] {"montag", "dienstag", "mittwoch", "donnerstag", "freitag",
            "samstag|sonnabend", "sonntag"};
        // January has two spellings in one entry, and the order January to December is kept.
        months = new String[] {"januar|jänner", "februar", "märz", "april", "mai", "juni", "juli",
            "august", "september", "oktober", "november", "dezember"};
        // Index 1 holds every article form that also means one; the list runs from zero to twelve.
        numbers = new String[] {"null", "eins|ein|eine|einen|einer", "zwei", "drei", "vier", "fünf",
            "sechs", "sieben", "acht", "neun", "zehn", "elf", "zwölf"};
        relativeDays = new String[] {"heute", "morgen", "übermorgen"};
        next = "nächsten|nächste|nächster|kommenden|kommende";
        thisWeek = "diesen|diese|dieser";
        // monthOf is not set here, unlike the English and Spanish bundles, so it keeps the
        // parent's value.
        dateMarker = "am|den";
        timeMarker = "um|ab|gegen";
        clock = "uhr";
        am = "morgens|vormittags|früh";
        pm = "nachmittags|abends|nachts";
        from = "von";
        to = "bis";
        forWord = "für";
        minutes = "minuten|minute";
        hours = "stunden|stunde";
        days = "tage|tag";
        place = "in|im|bei|beim|auf";
        description = "notiz|beschreibung|bemerkung";
        datePattern = "dd.MM.yyyy";
        // The dot after d is literal text in SimpleDateFormat, because it is not a pattern letter.
        spokenDatePattern = "EEEE, d. MMMM yyyy";
    }
}
