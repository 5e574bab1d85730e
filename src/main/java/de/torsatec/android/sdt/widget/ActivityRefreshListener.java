/*
 * Voice state listener that asks its activity to redisplay the last result whenever voice activity
 * starts; stop and cancel notifications are ignored.
 */
package de.torsatec.android.sdt.widget;

import de.torsatec.android.vactions.core.VoiceStateListener;

class ActivityRefreshListener implements VoiceStateListener
{

	/**
	 * Activity whose last result is shown again on each start notification.
	 */
	final WidgetSDTActivity activity;

	ActivityRefreshListener(WidgetSDTActivity activity)
	{
		super();
		this.activity = activity;
	}

	/*
	 *  (non-Javadoc)
	 * @see de.torsatec.android.vactions.core.VoiceStateListener#onStart()
	 */
	@Override
	public void onStart()
	{
		this.activity.showLastResult();
	}

	/*
	 *  (non-Javadoc)
	 * @see de.torsatec.android.vactions.core.VoiceStateListener#onStop()
	 */
	@Override
	public void onStop()
	{

	}

	/*
	 *  (non-Javadoc)
	 * @see de.torsatec.android.vactions.core.VoiceStateListener#onCancel()
	 */
	@Override
	public void onCancel()
	{

	}

}
