/*
 * Asks the user for an event's place by scheduling an ASK_PLACE request through the task's voice
 * controller, with a LocationActionCallback that sends a change_location command once done.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.vactions.core.ActionRequest;

class LocationActionRunnable implements Runnable
{
	final EventWrapper event;
	final LocationSearchTask task;

	LocationActionRunnable(LocationSearchTask task, EventWrapper event)
	{
		this.task = task;
		this.event = event;
	}

	@Override
	public void run()
	{
		ActionRequest request = new ActionRequest(VoiceResponses.ASK_PLACE, event);
		task.request.scheduleAppointmentWithCallback(request, new LocationActionCallback(this));
	}
}
