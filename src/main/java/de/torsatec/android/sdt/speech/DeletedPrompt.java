/*
 * Supplies the spoken confirmation tied to phrase_ok_geloescht. buildPhrases looks it up through
 * the TextProvider and returns it as the only array entry.
 */
package de.torsatec.android.sdt.speech;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionCallback;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ResponsePrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class DeletedPrompt extends ResponsePrompt {
  private static final long serialVersionUID = 2207475514699349062L;
  final VoiceResponses owner;
  final TextProvider stringResolver;

  /**
   * Passes id, display name and callback unchanged to ResponsePrompt and keeps the resolver for
   * lookups.
   */
  DeletedPrompt(VoiceResponses owner, int prototypeId, String displayName, ActionCallback callback, TextProvider stringResolver) {
    super(prototypeId, displayName, callback);
    this.owner = owner;
    this.stringResolver = stringResolver;
  }

  @Override
  protected String[] buildPhrases(ActionTarget target)
  {
    // The result is the same for any target.
    List<String> phrases = new ArrayList<String>();
    phrases.add(stringResolver.getText(R.array.phrase_ok_geloescht));
    return phrases.toArray(new String[phrases.size()]);
  }
}
