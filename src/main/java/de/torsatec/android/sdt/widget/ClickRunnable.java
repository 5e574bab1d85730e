/*
 * Runnable posted by ButtonClickListener that passes the listener's action request to the
 * activity's speech helper, together with a callback whose methods do nothing.
 */
package de.torsatec.android.sdt.widget;

class ClickRunnable implements Runnable
{

	/**
	 * Outer click listener
	 */
	final ButtonClickListener buttonListener;

	ClickRunnable(ButtonClickListener buttonListener)
	{
		super();
		this.buttonListener = buttonListener;
	}

	/*
	 *  (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		this.buttonListener.sdtActivity.speechHelper
				.scheduleAppointmentWithCallback(
				this.buttonListener.target,
				new EmptyCallback(this));
	}
}
