/*
 * Voice callback used after the place question: when speech output finishes, it sends a
 * change_location command for the parent's event to the navigator.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.android.vactions.voice.Callback;

class LocationActionCallback implements Callback
{
	final LocationActionRunnable parent;

	LocationActionCallback(LocationActionRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void onReady()
	{
	}

	@Override
	public void onWaiting()
	{
	}

	@Override
	public void onDone()
	{
		ActionRequest request = new ActionRequest(VoiceResponses.ASK_PLACE, parent.event);
		// The target has a null first argument and holds only the ASK_PLACE request built around
		// the parent's event.
		ActionTarget target = new ActionTarget(null, request);
		parent.task.owner.navigator.onAction(target, VoiceCommand.change_location);
	}
}
