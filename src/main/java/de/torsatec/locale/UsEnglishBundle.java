package de.torsatec.locale;

/**
 * English as written in the United States: the month before the day.
 */
public class UsEnglishBundle extends EnglishBundle {

    private static final long serialVersionUID = -8031148398733311702L;

    public UsEnglishBundle() {
        monthFirst = true;
        datePattern = "MM/dd/yyyy";
        spokenDatePattern = "EEEE, MMMM d, yyyy";
    }
}
