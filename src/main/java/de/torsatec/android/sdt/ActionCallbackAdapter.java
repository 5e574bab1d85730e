/*
 * Reacts to voice callbacks only in the waiting state: it refreshes the presenter and, when a
 * panel exists, bumps the panel's count.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.Callback;

class ActionCallbackAdapter implements Callback
{
	final MainPresenter owner;

	ActionCallbackAdapter(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onReady ()
	{
	}

	@Override
	public void onWaiting ()
	{
		owner.refreshAll();
		if (owner.panel != null)
			owner.panel.incrementCount();
	}

	@Override
	public void onDone ()
	{
	}
}
