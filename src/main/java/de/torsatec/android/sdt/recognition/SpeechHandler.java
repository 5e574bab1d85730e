/*
 * Builds a speech recognizer around one initial prompt. The constructor creates that prompt once.
 * Each getRecognizer call then makes a new EventSource and registers the prompt with it. matches
 * looks phrases up in whichever recognizer was created most recently.
 */
package de.torsatec.android.sdt.recognition;

import de.torsatec.android.sdt.speech.Matcher2;
import de.torsatec.android.util.speech.TextProvider;
import de.torsatec.android.vactions.core.EventSource;
import de.torsatec.android.vactions.core.ActionHandler;
import de.torsatec.android.vactions.core.VoiceAction;

/**
 * Builds the EventSource holding the prompt for speaking an appointment.
 */
public class SpeechHandler implements Matcher2{
	private static final long serialVersionUID = 1341224286447324562L;
	public static final String SPEECH_ID = String.valueOf(9111);

	protected VoiceAction phrase = null;
	/**
	 * Until getRecognizer runs, matches queries this empty, initially created source.
	 */
	private EventSource recognizer = new EventSource();

	public SpeechHandler(TextProvider sp)
	{
		// The id round-trips from the string constant back to the int 9111.
		final int id = Integer.parseInt(SPEECH_ID);
		phrase = new SpeechPhrase(this, id, "Sprechen Sie jetzt Ihren Termin", null, sp);
		phrase.repeatable = false;
		phrase.initial = true;
	}

	/** Returns a new recognizer holding the prompt. */
	public EventSource getRecognizer(){
		// Replaces the stored recognizer, so the result of an older call no longer receives
		// phrases from matches.
		recognizer = new EventSource();
		recognizer.register(phrase);
		return recognizer;
	}

	@Override
	public boolean matches(String phrase, ActionHandler callback){
		// The parameter phrase shadows the field; the text, not the stored prompt, is what gets
		// matched.
		return recognizer.attachCallback(phrase, callback);
	}
}
