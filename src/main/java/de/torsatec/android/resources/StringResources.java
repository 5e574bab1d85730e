/*
 * Names string entries by int id through public static final fields, with no methods. The eighteen
 * voicecommand_standard fields are blank finals assigned in the static initializer, so they are
 * read from this class at run time. The twenty-five phrase fields carry literal values and are
 * compile-time constants copied into each class that reads them.
 */
package de.torsatec.android.resources;

public final class StringResources
{
    /**
     * None of these eighteen fields has an initializer. The static block is the only place they
     * get their values, and each must be assigned there exactly once for the class to compile.
     */
    public static final int voicecommand_standard_backward;
    public static final int voicecommand_standard_cancel;
    public static final int voicecommand_standard_change_date;
    public static final int voicecommand_standard_change_description;
    public static final int voicecommand_standard_change_location;
    public static final int voicecommand_standard_change_time;
    public static final int voicecommand_standard_delete;
    public static final int voicecommand_standard_edit;
    public static final int voicecommand_standard_event;
    public static final int voicecommand_standard_extend_description;
    public static final int voicecommand_standard_forward;
    public static final int voicecommand_standard_help;
    public static final int voicecommand_standard_new_event;
    public static final int voicecommand_standard_no;
    public static final int voicecommand_standard_repeat;
    public static final int voicecommand_standard_save;
    public static final int voicecommand_standard_save_as_business;
    public static final int voicecommand_standard_yes;
	/**
	 * The phrase fields run one apart in declaration order, from 2131165196 for
	 * phrase_befehl_nicht_verstanden to 2131165220 for phrase_wie_lautet_die_uhrzeit.
	 */
	public static final int phrase_befehl_nicht_verstanden = 2131165196;
    public static final int phrase_fehlgeschlagen = 2131165197;
    public static final int phrase_funktion_nicht_verfgbar = 2131165198;
    public static final int phrase_geschftlich_oder_privat_speichern = 2131165199;
    public static final int phrase_geschftstermin_gespeichert = 2131165200;
    public static final int phrase_ich_wiederhole = 2131165201;
    public static final int phrase_mehrere_anschriften = 2131165202;
    public static final int phrase_nur_vollversion = 2131165203;
    public static final int phrase_nur_vollversion_speichern_termindauer = 2131165204;
    public static final int phrase_ok_abbgebrochen = 2131165205;
    public static final int phrase_ok_geloescht = 2131165206;
    public static final int phrase_privaten_termin_gespeichert = 2131165207;
    public static final int phrase_speichern = 2131165208;
    public static final int phrase_sprechen_sie_jetzt_ihren_termin = 2131165209;
    public static final int phrase_termin_aktualisiert = 2131165210;
    public static final int phrase_termin_erkannt = 2131165211;
    public static final int phrase_termin_gespeichert = 2131165212;
    public static final int phrase_termin_nicht_erkannt = 2131165213;
    public static final int phrase_trennzeichen1 = 2131165214;
    public static final int phrase_trennzeichen2 = 2131165215;
    public static final int phrase_was_tun_mit_termin = 2131165216;
    public static final int phrase_wie_lautet_das_datum = 2131165217;
    public static final int phrase_wie_lautet_der_ort = 2131165218;
    public static final int phrase_wie_lautet_die_beschreibung = 2131165219;
    public static final int phrase_wie_lautet_die_uhrzeit = 2131165220;

    /**
     * Assigns the voicecommand_standard values in declaration order, one apart from 2131165233 to
     * 2131165250, leaving a gap after the last phrase value 2131165220.
     */
    static
    {
        // A class reading any of these fields triggers this initializer first, so it sees the
        // assigned value and not zero.
        voicecommand_standard_backward = 2131165233;
        voicecommand_standard_cancel = 2131165234;
        voicecommand_standard_change_date = 2131165235;
        voicecommand_standard_change_description = 2131165236;
        voicecommand_standard_change_location = 2131165237;
        voicecommand_standard_change_time = 2131165238;
        voicecommand_standard_delete = 2131165239;
        voicecommand_standard_edit = 2131165240;
        voicecommand_standard_event = 2131165241;
        voicecommand_standard_extend_description = 2131165242;
        voicecommand_standard_forward = 2131165243;
        voicecommand_standard_help = 2131165244;
        voicecommand_standard_new_event = 2131165245;
        voicecommand_standard_no = 2131165246;
        voicecommand_standard_repeat = 2131165247;
        voicecommand_standard_save = 2131165248;
        voicecommand_standard_save_as_business = 2131165249;
        voicecommand_standard_yes = 2131165250;
    }
}
