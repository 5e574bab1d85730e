/*
 * Fills the parser's word lists for Italian. Entries list alternatives separated by "|", and
 * numeric dates put the day before the month.
 */
package de.torsatec.locale;

/**
 * The Italian words of the appointment parser.
 */
public class ItalianBundle extends AbstractDateParser {

    private static final long serialVersionUID = 1793382166235839186L;

    public ItalianBundle() {
        // Each weekday is listed with and without its accent.
        weekdays = new String[] {"lunedì|lunedi", "martedì|martedi", "mercoledì|mercoledi",
            "giovedì|giovedi", "venerdì|venerdi", "sabato", "domenica"};
        months = new String[] {"gennaio", "febbraio", "marzo", "aprile", "maggio", "giugno", "luglio",
            "agosto", "settembre", "ottobre", "novembre", "dicembre"};
        // Index 1 holds the forms of one; the list runs from zero at index 0 to twelve at index
        // 12.
        numbers = new String[] {"zero", "una|uno|un", "due", "tre", "quattro", "cinque", "sei", "sette",
            "otto", "nove", "dieci", "undici", "dodici"};
        relativeDays = new String[] {"oggi", "domani", "dopodomani"};
        next = "prossimo|prossima";
        thisWeek = "questo|questa";
        dateMarker = "il|per il";
        timeMarker = "alle|alle ore|ore";
        // monthOf is not set here, so it keeps the parent's value.
        clock = "in punto";
        am = "di mattina|del mattino";
        pm = "del pomeriggio|di pomeriggio|di sera|della sera";
        from = "dalle";
        to = "alle|fino alle";
        forWord = "per";
        minutes = "minuti|minuto";
        hours = "ore|ora|un'ora";
        days = "giorni|giorno";
        place = "in|a|al|alla|presso";
        description = "nota|descrizione";
        // The day comes first, as in the British bundle; the spoken form has no comma after the
        // weekday.
        datePattern = "dd/MM/yyyy";
        spokenDatePattern = "EEEE d MMMM yyyy";
    }
}
