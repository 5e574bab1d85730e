/*
 * Holds shared Locale constants for Spanish, one per country code. SPAIN and SPAIN_ALIAS are built
 * from the same language and country, so Locale.equals treats them as equal even though they are
 * separate objects.
 */
package de.torsatec.locales;

import java.util.Locale;

/**
 * Vordefinierte Länder Codes
 * 
 */
public class LocaleCodes {
    
    // Default spanish
    public static final Locale SPAIN = new Locale("es", "ES");
    
    // US spanish
    public static final Locale UNITED_STATES = new Locale("es", "US");
    
    // Spain (alias)
    public static final Locale SPAIN_ALIAS = new Locale("es", "ES");
    
    // Spanish countries list
    public static final Locale ARGENTINA            = new Locale("es", "AR");
    /**
     * Each constant pairs language es with a two-letter country code, so getLanguage() returns es
     * and getCountry() returns that code; for example, MEXICO yields MX and VENEZUELA yields VE.
     */
    public static final Locale BOLIVIA              = new Locale("es", "BO");
    public static final Locale COTE_DIVOIRE         = new Locale("es", "CI"); // La Costa de Marfil
    public static final Locale COLOMBIA             = new Locale("es", "CO");
    public static final Locale COSTA_RICA           = new Locale("es", "CR");
    public static final Locale DOMINICAN_REPUBLIC   = new Locale("es", "DO");
    public static final Locale ECUADOR              = new Locale("es", "EC");
    public static final Locale EL_SALVADOR          = new Locale("es", "SV");
    public static final Locale GUATEMALA            = new Locale("es", "GT");
    public static final Locale HONDURAS             = new Locale("es", "HN");
    public static final Locale MEXICO               = new Locale("es", "MX");
    public static final Locale NICARAGUA            = new Locale("es", "NI");
    public static final Locale PANAMA               = new Locale("es", "PA");
    public static final Locale PARAGUAY             = new Locale("es", "PY");
    public static final Locale PERU                 = new Locale("es", "PE");
    public static final Locale PUERTO_RICO          = new Locale("es", "PR");
    public static final Locale URUGUAY              = new Locale("es", "UY");
    public static final Locale VENEZUELA            = new Locale("es", "VE");
}
