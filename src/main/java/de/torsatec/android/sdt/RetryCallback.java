/*
 * Handles the outcome of the feedback dialog: accepting, declining or cancelling each runs the
 * presenter's event runnable at once on the calling thread, while "never" does nothing.
 */
package de.torsatec.android.sdt;

class RetryCallback implements FeedbackCallback
{
	final RetryRunnable parent;

	RetryCallback(RetryRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void onAccepted ()
	{
		MainPresenter.createEventRunnable(parent.parent.parent.owner, parent.parent.event).run();
	}

	@Override
	public void onNever ()
	{
	}

	@Override
	public void onDeclined ()
	{
		MainPresenter.createEventRunnable(parent.parent.parent.owner, parent.parent.event).run();
	}

	@Override
	public void onCancelled ()
	{
		MainPresenter.createEventRunnable(parent.parent.parent.owner, parent.parent.event).run();
	}
}
