/*
 * Builds the confirmation read out after an appointment is recognized, plus the phrase that
 * accepts it. buildPhrases assembles the announcement from the payload's ParsedEvent and caches
 * the save phrase in savePhrase. buildSavePhrases returns that cached phrase.
 */
package de.torsatec.android.sdt.speech;

import android.text.TextUtils;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionCallback;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ConfirmPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class SavePrompt extends ConfirmPrompt {
  private static final long serialVersionUID = -2316985882263865745L;
  final VoiceResponses owner;
  final TextProvider stringResolver;
  String savePhrase = null;

  SavePrompt(VoiceResponses owner, int protoId, String displayName, ActionCallback callback, TextProvider stringResolver) {
    super(protoId, displayName, callback);
    this.owner = owner;
    this.stringResolver = stringResolver;
  }

  @Override
  protected String[] buildPhrases(ActionTarget target)
  {
    List<String> phrases = new ArrayList<String>();
    phrases.add(stringResolver.getText(R.array.phrase_termin_erkannt));

    // add the recognized appointment and its description, if any
    ParsedEvent parsed = (ParsedEvent)target.message.payload;
    // The payload must be a ParsedEvent, or the preceding cast throws ClassCastException. Its own
    // formatter renders its parsed appointment.
    phrases.add(parsed.formatter.format(parsed.parsed));
    String desc = parsed.parsed.getDescription();
    // isEmpty treats null and "" alike. The result therefore has three entries without a
    // description and four with one.
    if( !TextUtils.isEmpty(desc) )
    {
      phrases.add(desc);
    }

    // Fetched again on every call, replacing the cached value that buildSavePhrases returns.
    savePhrase = stringResolver.getText(R.array.phrase_speichern);
    phrases.add(savePhrase);

    return phrases.toArray(new String[phrases.size()]);
  }

  @Override
  protected String[] buildSavePhrases(ActionTarget target)
  {
    // Loads the phrase itself when buildPhrases has not run yet.
    if( savePhrase == null )
      savePhrase = stringResolver.getText(R.array.phrase_speichern);
    return new String[] { savePhrase };
  }
}
