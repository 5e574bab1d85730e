/*
 * Supplies the phrase resource ids to PhraseResourcesBase. VoiceController stores the getPhrases()
 * result in the factory config and hands the instance itself to VoiceResponses as the
 * TextProvider.
 */
package de.torsatec.android.sdt.speech;

import android.content.res.Resources;

import de.torsatec.android.util.text.PhraseResourcesBase;
import de.torsatec.sdt.ad.R;

public class PhraseResources extends PhraseResourcesBase {

    private static final long serialVersionUID = 7151704738837811981L;

    public PhraseResources(Resources res) {
        super(res);
    }

    /**
     * Returns a new array on each call. Every phrase id that the response classes in this package
     * pass to getText appears here, such as phrase_termin_gespeichert and
     * phrase_was_tun_mit_termin.
     */
    @Override
    protected int[] getPhraseIds() {
        return new int[] { R.array.phrase_ich_wiederhole, R.array.phrase_speichern,
          R.array.phrase_geschftlich_oder_privat_speichern, R.array.phrase_termin_aktualisiert,
          R.array.phrase_termin_gespeichert, R.array.phrase_geschftstermin_gespeichert,
          R.array.phrase_privaten_termin_gespeichert, R.array.phrase_ok_abbgebrochen, R.array.phrase_ok_geloescht,
          R.array.phrase_termin_nicht_erkannt, R.array.phrase_sprechen_sie_jetzt_ihren_termin,
          R.array.phrase_was_tun_mit_termin, R.array.phrase_nur_vollversion,
          R.array.phrase_nur_vollversion_speichern_termindauer, R.array.phrase_befehl_nicht_verstanden,
          R.array.phrase_funktion_nicht_verfgbar, R.array.phrase_mehrere_anschriften,
          R.array.phrase_wie_lautet_die_beschreibung, R.array.phrase_wie_lautet_das_datum,
          R.array.phrase_wie_lautet_die_uhrzeit, R.array.phrase_wie_lautet_der_ort, R.array.phrase_termin_erkannt,
          R.array.phrase_fehlgeschlagen
        };
    }

}
