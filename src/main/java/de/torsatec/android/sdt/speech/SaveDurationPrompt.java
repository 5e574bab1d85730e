/*
 * Supplies the response prompt for phrase_nur_vollversion_speichern_termindauer. buildPhrases
 * resolves it through the TextProvider and returns a one-element array.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionCallback;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ResponsePrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class SaveDurationPrompt extends ResponsePrompt {
  private static final long serialVersionUID = -4939796075143985368L;
  final VoiceResponses owner;
  final TextProvider stringResolver;

  /**
   * Hands id, display name and callback straight to ResponsePrompt; the resolver is stored for
   * buildPhrases.
   */
  SaveDurationPrompt(VoiceResponses owner, int prototypeId, String displayName, ActionCallback callback, TextProvider stringResolver) {
    super(prototypeId, displayName, callback);
    this.owner = owner;
    this.stringResolver = stringResolver;
  }

  @Override
  protected String[] buildPhrases(ActionTarget target)
  {
    // Produces exactly one phrase per call, whatever target is given.
    List<String> phrases = new ArrayList<String>();
    phrases.add(stringResolver.getText(R.array.phrase_nur_vollversion_speichern_termindauer));
    return phrases.toArray(new String[phrases.size()]);
  }
}
