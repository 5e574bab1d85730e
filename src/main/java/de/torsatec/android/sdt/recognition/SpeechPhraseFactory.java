/*
 * Resolves recognition results to requests, but yields none.
 */
package de.torsatec.android.sdt.recognition;

import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.AppointmentResolver;

/**
 * Resolver for recognized appointments; it creates no request for them.
 */
public class SpeechPhraseFactory extends AppointmentResolver
{
	private static final long serialVersionUID = -6035193153793529439L;

	@Override
	public ActionRequest toMessage(Object reco){
		// The argument must be a ParsedEvent, or the cast throws ClassCastException before create
		// runs; null passes the cast.
		return create((ParsedEvent)reco);
	}

	public ActionRequest create(ParsedEvent reco){
		return null;
	}
}
