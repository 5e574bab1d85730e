/*
 * Refreshes the options menu, then shows the feedback dialog, whose outcome RetryCallback handles.
 */
package de.torsatec.android.sdt;

class RetryRunnable implements Runnable
{
	final ResultHandlingRunnable parent;

	RetryRunnable(ResultHandlingRunnable parent)
	{
		this.parent = parent;
	}

	@Override
	public void run()
	{
		parent.parent.owner.uiHolder.invalidateMenu();
		parent.parent.owner.panel.showFeedbackDialog(new RetryCallback(this));
	}
}
