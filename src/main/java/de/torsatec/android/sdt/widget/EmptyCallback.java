/*
 * Callback whose three notifications (ready, waiting and done) all do nothing, so a request
 * scheduled from a button click gets no follow-up handling; it holds the ClickRunnable that
 * created it.
 */
package de.torsatec.android.sdt.widget;

import de.torsatec.android.vactions.voice.Callback;

class EmptyCallback implements Callback
{

	final ClickRunnable runnable;

	EmptyCallback(ClickRunnable runnable)
	{
		super();
		this.runnable = runnable;
	}

	/*
	 *  (non-Javadoc)
	 * @see de.torsatec.android.vactions.voice.Callback#onReady()
	 */
	@Override
	public void onReady()
	{
	}

	/*
	 *  (non-Javadoc)
	 * @see de.torsatec.android.vactions.voice.Callback#onWaiting()
	 */
	@Override
	public void onWaiting()
	{
	}

	/*
	 *  (non-Javadoc)
	 * @see de.torsatec.android.vactions.voice.Callback#onDone()
	 */
	@Override
	public void onDone()
	{
	}
}
