/*
 * Background task that parses string parameters into appointments and hands the first result to
 * page 1. doInBackground calls fetchEvents, which builds an AppointmentParser on the helper's
 * grammar and parses the parameters. onPostExecute casts its result to a ParsedEvent array, which
 * is the type fetchEvents returns. It passes that array to applyEvent, which wraps the first entry
 * and publishes it.
 */
package de.torsatec.android.sdt.tutorial;

import android.os.Process;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.AppointmentParser;
import de.torsatec.android.sdt.speech.ParsedEvent;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.BackgroundTask;

class EventFetchTask extends BackgroundTask {

	final TutorialPage1Fragment owner;

	EventFetchTask(TutorialPage1Fragment owner) {
		this.owner = owner;
	}

	/**
	 * Stream version id used if the task is serialized.
	 */
	private static final long serialVersionUID = 5458221145960928339L;

	@Override
	public void onPostExecute(ActionTarget target, Object result) {
		applyEvent(target, (ParsedEvent[]) result);
	}

	@Override
	public Object doInBackground(ActionTarget target, String[] params) {
		return fetchEvents(target, params);
	}

	public ParsedEvent[] fetchEvents(ActionTarget target, String[] params) {
		// Raises the calling thread to foreground priority before parsing.
		Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
		AppointmentParser parser = new AppointmentParser(owner.sdtHelper.grammar);
		return parser.parse(params);
	}

	public void applyEvent(ActionTarget target, ParsedEvent[] result) {
		// A null or empty result leaves the controller and page unchanged, and entries after the
		// first are ignored.
		if (result != null && result.length > 0) {
			ParsedEvent parsed = result[0];
			EventWrapper event = new EventWrapper(parsed.getIndex(),
					parsed.parsed, parsed.text, parsed.formatter);
			// Stores the event in the controller's sdtEvent field, which TutorialPage2Fragment
			// also reads when it builds its row and when it is selected.
			owner.controller.sdtEvent = event;
			owner.showEvent(event);
			owner.notifyNavigated();
		}
	}

}
