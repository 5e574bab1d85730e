/*
 * Runnable handed to the full-version dialog that finishes the edit activity with a cancelled
 * result.
 */
package de.torsatec.android.sdt.widget;

class EditAdFinishRunnable implements Runnable
{

	final EditAdRunnable editRunnable;

	EditAdFinishRunnable(EditAdRunnable editRunnable)
	{
		super();
		this.editRunnable = editRunnable;
	}

	@Override
	public void run()
	{
		this.editRunnable.activity.finishCancelled();
	}

}
