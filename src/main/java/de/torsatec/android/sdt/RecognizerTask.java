/*
 * Parses recognized speech into appointment candidates. processInBackground runs recognize, which
 * parses every recognition text with the voice controller's parser. handleResult expects that
 * ParsedEvent array and wraps it, together with the target's event, in a ResultHandlingRunnable
 * posted through the presenter.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.speech.AppointmentParser;
import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.sdt.speech.VoiceController;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ActionTask;
import de.torsatec.android.sdt.event.EventWrapper;

class RecognizerTask extends ActionTask
{
	private static final long serialVersionUID = 4972294107901251871L;
	final MainPresenter owner;
	final VoiceController request;

	RecognizerTask(MainPresenter owner, VoiceController request)
	{
		this.owner = owner;
		this.request = request;
	}

	@Override
	public void handleResult(ActionTarget target, Object obj)
	{
		postResults(target, (ParsedEvent[]) obj);
	}

	@Override
	public Object processInBackground(ActionTarget target, String[] texts)
	{
		return recognize(target, texts);
	}

	public ParsedEvent[] recognize(ActionTarget target, String[] texts)
	{
		// Raises the calling thread to priority -2, which is slightly favoured over Android's
		// default of 0.
		android.os.Process.setThreadPriority(-2);
		return (new AppointmentParser(request.getParser()))
				.parse(texts);
	}

	public void postResults(ActionTarget target, ParsedEvent[] results)
	{
		EventWrapper event = (EventWrapper) target.message.payload;

		ResultHandlingRunnable handler = new ResultHandlingRunnable(this, target, event, results);

		owner.post(handler);
	}
}
