package de.torsatec.text;

import java.util.regex.Pattern;

/**
 * Verifiziert eine Zeichenkette auf Gehalt
 * 
 */
public class TextValidator {
    private static String NON_WORD_REGEX = "[\\W]";
    /**
     * \W strips everything outside [A-Za-z0-9_]. So "__" counts as content, while "äöü" or "?!"
     * does not.
     */
    private static Pattern NON_WORD_PATTERN = Pattern.compile(NON_WORD_REGEX, Pattern.CASE_INSENSITIVE);
    
    /**
     * Überprüft ob die Zeichenkette einen verwertbaren Inhalt enthält.<br>
     * (Nicht null, Länge > 0, Verwertbarer Inhalt gegeben \\w+?)
     * @param text zum testen
     *
     * @return true Inhalt ist gegeben<br>
     * false Leer oder <code>null</code>
     */
    public static boolean hasWordContent(String text) {
        if(text != null) {
            text = NON_WORD_PATTERN.matcher(text).replaceAll("");
        }
        return text != null && (text.trim().length() > 0);
    }
}
