package de.torsatec.android.sdt.recognition;

import android.app.Activity;

import de.torsatec.android.sdt.speech.PhraseResources;
import de.torsatec.android.vactions.core.AppointmentResolver;
import de.torsatec.android.vactions.core.EventSource;
import de.torsatec.android.vactions.core.ActionHandler;
import de.torsatec.android.vactions.core.VoiceAction;
import de.torsatec.android.vactions.voice.VoiceActionsView;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.LocaleBundleLoader;

import java.util.List;
import java.util.Locale;

/**
 * Liefert die Activity-spezifischen Implementationen der VoiceActions für diese App
 */
public class SpeechSession extends VoiceActionsView
{
	private static final long serialVersionUID = -8934522711183272017L;

	public AppointmentFormatter grammar;

	public SpeechSession(Activity parent, Locale locale, int textColor)
	{
		super(parent, locale, textColor);

		grammar = LocaleBundleLoader.createForLocale(locale);
	}

	/**
	 * Prepares the recognizer and the VoiceActionsView for use.
	 */
	@Override
	protected EventSource createEventSource(){
		// Shared phrases must be set on the static state before initialize() runs.
		PhraseResources pr = new PhraseResources(activity.getResources());
		factory.config.phrases = pr.getPhrases();
		factory.applyConfig();

		return new SpeechHandler(pr).getRecognizer();
	}

	/**
	 * Returns the SpeechPhraseFactory.
	 */
	@Override
	protected AppointmentResolver createResolver(){
		return new SpeechPhraseFactory();
	}

	/**
	 * Recognizes a single text phrase.
	 */
	public boolean recognize(String phrase, ActionHandler response){
		// Needs createEventSource to have run, since state.eventSource is used unchecked.
		return dispatcher.registry.attachCallback(phrase, response);
	}

	/**
	 * Returns the phrases of the first action found for the text phrase, or null if there is none.
	 */
	public String[] setStatusLine(String phrase){
		// Stays null when findActions returns null or an empty list.
		String[] status = null;
		List<VoiceAction> prompt = dispatcher.registry.getActions(phrase);
		if( prompt != null ){
			// Only the first action counts; the loop breaks after reading it.
			for( VoiceAction p : prompt )
			{
				// A null target is passed, so only target-independent prompts give useful phrases
				// here.
				status = p.getPhrases(null);
				break;
			}
		}
		return status;
	}
}
