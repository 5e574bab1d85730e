/*
 * Runs after an address is chosen in the dialog: it refreshes the bottom bar and the list, then
 * completes the session if the event is valid or posts the presenter's event runnable to continue.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.vactions.core.ActionTarget;

class PostLocationRunnable implements Runnable
{
	final EventWrapper event;
	final ActionTarget target;
	final LocationSearchTask task;

	PostLocationRunnable(LocationSearchTask task, EventWrapper event, ActionTarget target)
	{
		this.task = task;
		this.event = event;
		this.target = target;
	}

	@Override
	public void run()
	{
		task.owner.updateBottomBar();
		boolean flag = event.isValid();
		task.owner.adapter.notifyDataSetChanged();
		if (flag)
		{
			task.owner.navigator.onEventComplete(target);
		} else
		{
			Runnable next = MainPresenter.createEventRunnable(task.owner, event);
			task.owner.post(next);
		}
	}
}
