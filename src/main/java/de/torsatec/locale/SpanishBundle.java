/*
 * Fills the parser's word lists for Spanish. Entries list alternatives separated by "|", and
 * numeric dates put the day before the month.
 */
package de.torsatec.locale;

/**
 * The Spanish words of the appointment parser.
 */
public class SpanishBundle extends AbstractDateParser {

    private static final long serialVersionUID = -5528717790961592394L;

    public SpanishBundle() {
        weekdays = new String[] {"lunes", "martes", "miércoles|miercoles", "jueves", "viernes",
            "sábado|sabado", "domingo"};
        months = new String[] {"enero", "febrero", "marzo", "abril", "mayo", "junio", "julio", "agosto",
            "septiembre|setiembre", "octubre", "noviembre", "diciembre"};
        numbers = new String[] {"cero", "una|uno|un", "dos", "tres", "cuatro", "cinco", "seis", "siete",
            "ocho", "nueve", "diez", "once", "doce"};
        // Each entry holds the spelling with ñ and the one without it.
        relativeDays = new String[] {"hoy", "mañana|manana", "pasado mañana|pasado manana"};
        next = "próximo|proximo|que viene";
        thisWeek = "este";
        dateMarker = "el";
        // monthOf is the word that joins a day number to a month name.
        monthOf = "de";
        timeMarker = "a las|a la";
        clock = "horas|en punto";
        am = "de la mañana|de la manana";
        pm = "de la tarde|de la noche";
        // from and to include the single short words "de" and "a" besides the longer forms.
        from = "de|desde las|desde la|desde";
        to = "a|hasta las|hasta la|hasta";
        forWord = "durante|por";
        minutes = "minutos|minuto";
        hours = "horas|hora";
        days = "días|dias|día|dia";
        place = "en";
        description = "nota|descripción|descripcion";
        datePattern = "dd/MM/yyyy";
        // The quoted 'de' is literal text in SimpleDateFormat, so the output reads weekday, day,
        // de, month, de, year.
        spokenDatePattern = "EEEE, d 'de' MMMM 'de' yyyy";
    }
}
