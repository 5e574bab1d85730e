/*
 * Picks a bundle class for a Locale and builds an AppointmentFormatter from it. Two static maps,
 * filled once by the static initializers, serve as lookup tables: languageCodeClasses is keyed by
 * strings such as "de" or "en_US", and localeClasses is keyed by Locale objects. createForLocale
 * tries the language_country string, then the locale's toString, then the Locale itself, then the
 * bare language, and finally falls back to UsEnglishBundle. It instantiates the chosen class by
 * reflection, hands it the locale and adds flag 128. Nothing here changes the maps after class
 * initialization.
 */
package de.torsatec.locale;

import de.torsatec.appointment.common.LocaleConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * This class returns implementations of AppointmentFormatter based on given locale.
 *
 */
@SuppressWarnings("unchecked")
public class LocaleBundleLoader implements Serializable {
    /**
     * The class declares no instance fields, so a serialized instance carries no data of its own.
     */
    private static final long serialVersionUID = -6921683860219815612L;
    
    /**
     * Raw map from Locale to bundle class. Lookups use Locale.equals, so a key matches only a
     * locale with the same language, country and variant.
     */
    private static Map localeClasses = new HashMap();
    private static Map languageCodeClasses;
    /**
     * Static initializers run once, in textual order, so both maps are complete before
     * createForLocale can first run.
     */
    static
    {        
        localeClasses.put(Locale.US, UsEnglishBundle.class);
        localeClasses.put(Locale.CANADA, UsEnglishBundle.class);
        
        localeClasses.put(Locale.ENGLISH, EnglishBundle.class);
        localeClasses.put(Locale.UK, EnglishBundle.class);
        
        localeClasses.put(Locale.GERMAN, GermanBundle.class);
        localeClasses.put(Locale.GERMANY, GermanBundle.class);
        
        localeClasses.put(Locale.ITALIAN, ItalianBundle.class);
        localeClasses.put(Locale.ITALY, ItalianBundle.class);
        
        localeClasses.put(LocaleConstants.SPAIN, SpanishBundle.class);
        localeClasses.put(LocaleConstants.ARGENTINA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.BOLIVIA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.CHILE, SpanishBundle.class);
        localeClasses.put(LocaleConstants.COLOMBIA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.COSTA_RICA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.DOMINICAN_REPUBLIC, SpanishBundle.class);
        localeClasses.put(LocaleConstants.ECUADOR, SpanishBundle.class);
        localeClasses.put(LocaleConstants.EL_SALVADOR, SpanishBundle.class);
        localeClasses.put(LocaleConstants.GUATEMALA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.HONDURAS, SpanishBundle.class);
        localeClasses.put(LocaleConstants.MEXICO, SpanishBundle.class);
        localeClasses.put(LocaleConstants.NICARAGUA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.PANAMA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.PARAGUAY, SpanishBundle.class);
        localeClasses.put(LocaleConstants.PERU, SpanishBundle.class);
        localeClasses.put(LocaleConstants.PUERTO_RICO, SpanishBundle.class);
        localeClasses.put(LocaleConstants.URUGUAY, SpanishBundle.class);
        localeClasses.put(LocaleConstants.VENEZUELA, SpanishBundle.class);
        localeClasses.put(LocaleConstants.UNITED_STATES_SPANISH, SpanishBundle.class);
    }

    static
    {
        // String keys are either a lone language code or language_COUNTRY with an upper-case
        // country, the same shape that createForLocale builds from getLanguage and getCountry.
        languageCodeClasses = new HashMap();
        
        languageCodeClasses.put ("de", GermanBundle.class);
        languageCodeClasses.put ("de_DE", GermanBundle.class);
        languageCodeClasses.put ("de_LI", GermanBundle.class);
        languageCodeClasses.put ("de_AT", GermanBundle.class);
        languageCodeClasses.put ("de_CH", GermanBundle.class);
        
        languageCodeClasses.put ("en", EnglishBundle.class);
        languageCodeClasses.put ("en_GB", EnglishBundle.class);
        languageCodeClasses.put ("en_AU", EnglishBundle.class);
        languageCodeClasses.put ("en_IN", EnglishBundle.class);
        languageCodeClasses.put ("en_IE", EnglishBundle.class);
        languageCodeClasses.put ("en_NZ", EnglishBundle.class);
        languageCodeClasses.put ("en_SG", EnglishBundle.class);
        languageCodeClasses.put ("en_ZA", EnglishBundle.class);
        
        languageCodeClasses.put ("en_US", UsEnglishBundle.class);
        languageCodeClasses.put ("en_CA", UsEnglishBundle.class);
        
        languageCodeClasses.put ("it", ItalianBundle.class);
        languageCodeClasses.put ("it_IT", ItalianBundle.class);
        languageCodeClasses.put ("it_CH", ItalianBundle.class);
        
        languageCodeClasses.put ("es", SpanishBundle.class);
        languageCodeClasses.put ("es_ES", SpanishBundle.class);
        languageCodeClasses.put ("es_AR", SpanishBundle.class);
        languageCodeClasses.put ("es_BO", SpanishBundle.class);
        languageCodeClasses.put ("es_CI", SpanishBundle.class);
        languageCodeClasses.put ("es_CO", SpanishBundle.class);
        languageCodeClasses.put ("es_CR", SpanishBundle.class);
        languageCodeClasses.put ("es_DO", SpanishBundle.class);
        languageCodeClasses.put ("es_EC", SpanishBundle.class);
        languageCodeClasses.put ("es_SV", SpanishBundle.class);
        languageCodeClasses.put ("es_GT", SpanishBundle.class);
        languageCodeClasses.put ("es_HN", SpanishBundle.class);
        languageCodeClasses.put ("es_MX", SpanishBundle.class);
        languageCodeClasses.put ("es_NI", SpanishBundle.class);
        languageCodeClasses.put ("es_PA", SpanishBundle.class);
        languageCodeClasses.put ("es_PY", SpanishBundle.class);
        languageCodeClasses.put ("es_PE", SpanishBundle.class);
        languageCodeClasses.put ("es_PR", SpanishBundle.class);
        languageCodeClasses.put ("es_UY", SpanishBundle.class);
        languageCodeClasses.put ("es_VE", SpanishBundle.class);
        languageCodeClasses.put ("es_US", SpanishBundle.class);
    }
    
    /**
     * Creates an appointment date parser based on given locale. If no matching bundle can be
     * found, a UsEnglishBundle is used.
     * @param locale the locale to pick the bundle for
     * @return the created formatter, or null if it could not be instantiated
     */
    public static AppointmentFormatter createForLocale(final Locale locale)
    {
        AppointmentFormatter formatter = null;
        Class bundleClass = null;
        
        if (null == bundleClass)
        {
            // Locale("de", "AT") builds "de_AT" and finds GermanBundle. A locale with no country
            // gives a key such as "de_" that matches nothing, which the toString lookup next
            // catches as "de". A null locale throws NullPointerException here.
            String languageCountryKey = locale.getLanguage() + "_" + locale.getCountry();
            bundleClass = (Class) languageCodeClasses.get(languageCountryKey);
            if (null == bundleClass)
            {
                // toString also appends any variant, so a locale with a variant yields a longer
                // key that is absent from the map and falls through to the later lookups.
                languageCountryKey = locale.toString();
                bundleClass = (Class) languageCodeClasses.get(languageCountryKey);
            }
        }
        
        if (null == bundleClass)
        {
            bundleClass = (Class) localeClasses.get(locale);
        }
        
        if (null == bundleClass)
        {
            // Language-only fallback: Locale("en", "NG") misses the three lookups above and lands
            // here on "en", giving EnglishBundle.
            String languageKey = locale.getLanguage();
            bundleClass = (Class) languageCodeClasses.get(languageKey);
        }
       
        if (null == bundleClass)
        {
            // A language absent from both maps, for instance fr_FR, ends up with UsEnglishBundle.
            bundleClass = UsEnglishBundle.class;
        }
        
        try
        {
            // newInstance needs an accessible no-argument constructor, and the class must be both
            // an AppointmentFormatter and an AbstractDateParser or a ClassCastException follows.
            // formatter is assigned before setLocale and addFlag run, so if either of them throws,
            // the returned object is not null but lacks that setup.
            formatter = (AppointmentFormatter) bundleClass.newInstance();
            ((AbstractDateParser)formatter).setLocale(locale);
            ((AbstractDateParser)formatter)
                    .addFlag(128);
            
        }
        catch (Exception e)
        {
            // The failure is only printed, and the method returns whatever formatter holds, which
            // is null if construction itself failed.
            e.printStackTrace();
        }
        return formatter;
    }
}
