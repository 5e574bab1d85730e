/*
 * Starts a listening round by dispatching a LISTEN request with no payload through the presenter.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.sdt.speech.VoiceResponses;

class ActionDispatchRunnable implements Runnable
{
	final MainPresenter owner;

	ActionDispatchRunnable(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void run ()
	{
		ActionRequest request = new ActionRequest(VoiceResponses.LISTEN, null);
		owner.dispatch(request);
	}
}
