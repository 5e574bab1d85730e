/*
 * Applies parse results to the event after they are posted. For the SPEAK_NOW or LISTEN prompt it
 * replaces the adapter's events. For a follow-up question it merges selected fields of the first
 * result into the existing event, then either completes the session or posts the next event
 * runnable.
 */
package de.torsatec.android.sdt;

import android.text.TextUtils;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.vactions.core.ActionTarget;

class ResultHandlingRunnable implements Runnable
{
	final EventWrapper event;
	final ParsedEvent[] results;
	final RecognizerTask parent;
	final ActionTarget session;

	ResultHandlingRunnable(RecognizerTask parent, ActionTarget session, EventWrapper event, ParsedEvent[] results)
	{
		this.parent = parent;
		this.session = session;
		this.event = event;
		this.results = results;
	}

	@Override
	public void run()
	{
		boolean flag = false;


		if (session.message.messageId == VoiceResponses.SPEAK_NOW ||
				session.message.messageId == VoiceResponses.LISTEN)
		{
			// When feedback is due, the adapter gets a RetryRunnable that shows the feedback
			// dialog; otherwise it gets the event runnable directly.
			if (parent.owner.panel.shouldShowFeedback())
			{
				RetryRunnable retry = new RetryRunnable(this);
				parent.owner.adapter.setEvents(results, retry);
			} else
			{
				parent.owner.adapter.setEvents(results, MainPresenter.createEventRunnable(parent.owner, event));
			}
		} else
		{
			ParsedEvent first = null;

			// Only the first parsed result is used; no result, or a question not matched below,
			// leaves flag false, so the event runnable is posted.
			if (results != null && results.length > 0)
				first = results[0];

			if (first != null)
			{
				if (session.message.messageId == VoiceResponses.ASK_DESCRIPTION)
				{
					// Each question copies its own field indexes: 6 here, 0, 1 and 3 for the date
					// question, and 20, 21 and 3 for the time question.
					event.parsed.copyField(first.parsed, 6);
					flag = event.isValid();
				} else if (session.message.messageId == VoiceResponses.ASK_DATE)
				{
					event.parsed.copyField(first.parsed, 0);
					event.parsed.copyField(first.parsed, 1);
					event.parsed.copyField(first.parsed, 3);
					flag = event.isValid();
				} else if (session.message.messageId == VoiceResponses.ASK_TIME)
				{
					event.parsed.copyField(first.parsed, 20);
					event.parsed.copyField(first.parsed, 21);
					event.parsed.copyField(first.parsed, 3);
					flag = event.isValid();
				} else if (session.message.messageId == VoiceResponses.ASK_DESCRIPTION_ALT)
				{
					String s = event.parsed.getNotes();

					// Notes are appended on a new line: existing "A" plus new "B" gives "A\nB",
					// while empty existing notes give just "B".
					if (!TextUtils.isEmpty(s))
						s = s + '\n';
					else
						s = "";
					s = s + first.parsed.getNotes();
					event.parsed.setNotes(s);
					flag = event.isValid();
				}
			}
			parent.owner.adapter.notifyDataSetChanged();

			if (flag)
			{
				parent.owner.navigator.onEventComplete(session);
			} else
			{
				parent.owner.post(MainPresenter.createEventRunnable(parent.owner, event));
			}
		}
	}
}
