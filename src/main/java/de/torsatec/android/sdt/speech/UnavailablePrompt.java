/*
 * Supplies the response prompt for phrase_funktion_nicht_verfgbar. buildPhrases resolves that
 * array through the TextProvider and returns it as the sole array entry.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionCallback;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ResponsePrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class UnavailablePrompt extends ResponsePrompt {
  private static final long serialVersionUID = 3259675316079270019L;
  final VoiceResponses owner;
  final TextProvider stringResolver;

  /**
   * Id, display name and callback pass through to ResponsePrompt without change.
   */
  UnavailablePrompt(VoiceResponses owner, int prototypeId, String displayName, ActionCallback callback, TextProvider stringResolver) {
    super(prototypeId, displayName, callback);
    this.owner = owner;
    this.stringResolver = stringResolver;
  }

  @Override
  protected String[] buildPhrases(ActionTarget target)
  {
    // The target is ignored, so every call returns one identical phrase.
    List<String> phrases = new ArrayList<String>();
    phrases.add(stringResolver.getText(R.array.phrase_funktion_nicht_verfgbar));
    return phrases.toArray(new String[phrases.size()]);
  }
}
