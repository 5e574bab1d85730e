package de.torsatec.appointment.common;

import de.torsatec.locales.LocaleCodes;

import java.util.Locale;

/**
 * The Spanish-speaking locales under the names LocaleBundleLoader uses: those of LocaleCodes, plus
 * Chile, which LocaleCodes lacks.
 */
public class LocaleConstants extends LocaleCodes {

    public static final Locale CHILE = new Locale("es", "CL");

    public static final Locale UNITED_STATES_SPANISH = UNITED_STATES;
}
