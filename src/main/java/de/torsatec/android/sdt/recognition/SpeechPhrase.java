/*
 * Provides the initial spoken request for an appointment. buildPhrases resolves the
 * phrase_sprechen_sie_jetzt_ihren_termin array through the TextProvider and returns it as a
 * single-entry array, regardless of the target.
 */
package de.torsatec.android.sdt.recognition;

import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.ActionCallback;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.StartPrompt;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

class SpeechPhrase extends StartPrompt
{
	private static final long serialVersionUID = 307663101149573704L;
	final SpeechHandler owner;
	final TextProvider stringResolver;

	/**
	 * The id, display name and callback go to StartPrompt unchanged.
	 */
	SpeechPhrase(SpeechHandler owner, int prototypeId, String displayName, ActionCallback callback, TextProvider stringResolver)
	{
		super(prototypeId, displayName, callback);
		this.owner = owner;
		this.stringResolver = stringResolver;
	}

	@Override
	protected String[] buildPhrases(ActionTarget target)
	{
		List<String> phrases = new ArrayList<String>();
		// Exactly one entry is produced each time.
		phrases.add(stringResolver.getText(R.array.phrase_sprechen_sie_jetzt_ihren_termin));
		return phrases.toArray(new String[phrases.size()]);
	}
}
