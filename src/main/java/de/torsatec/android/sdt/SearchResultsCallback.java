/*
 * Receives parse results for a voice request and merges them into the request's event. The menu is
 * invalidated every time; everything else happens only when flag is false, and in that case the
 * event runnable is posted at the end.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.sdt.speech.ParseListener;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.vactions.core.ActionTarget;

class SearchResultsCallback implements ParseListener
{
	final ActionTarget actionSource;
	final MainPresenter owner;

	SearchResultsCallback(MainPresenter owner, ActionTarget actionSource)
	{
		this.owner = owner;
		this.actionSource = actionSource;
	}

	@Override
	public void onResult(ParsedEvent[] o, boolean flag)
	{
		handleResults(o, flag);
	}

	public void handleResults(ParsedEvent[] results, boolean flag)
	{
		owner.uiHolder.invalidateMenu();

		if (!flag)
		{
			EventWrapper event = (EventWrapper) actionSource.message.payload;

			// For SPEAK_NOW the adapter's events are replaced with no follow-up runnable; for
			// follow-up questions only the first result is merged.
			if (actionSource.message.messageId == VoiceResponses.SPEAK_NOW)
			{
				owner.adapter.setEvents(results);
			} else
			{
				ParsedEvent first = null;

				if (results != null && results.length > 0)
					first = results[0];

				if (first != null)
				{
					// Uses the same field indexes as ResultHandlingRunnable but makes no validity
					// check, so this method never completes the session.
					if (actionSource.message.messageId == VoiceResponses.ASK_DESCRIPTION)
					{
						event.parsed.copyField(first.parsed, 6);
					} else if (actionSource.message.messageId == VoiceResponses.ASK_DATE)
					{
						event.parsed.copyField(first.parsed, 0);
						event.parsed.copyField(first.parsed, 1);
						event.parsed.copyField(first.parsed, 3);
					} else if (actionSource.message.messageId == VoiceResponses.ASK_TIME)
					{
						event.parsed.copyField(first.parsed, 20);
						event.parsed.copyField(first.parsed, 21);
						event.parsed.copyField(first.parsed, 3);
					}
				}

				owner.adapter.notifyDataSetChanged();
			}

			owner.post(MainPresenter.createEventRunnable(owner, event));
		}
	}
}
