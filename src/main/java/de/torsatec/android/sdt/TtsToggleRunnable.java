/*
 * Reports a text-to-speech toggle with a long toast at the bottom showing the on or off text, then
 * rebuilds the drawer items and refreshes the list.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class TtsToggleRunnable implements Runnable
{
	final boolean enabled;
	final MainPresenter owner;

	TtsToggleRunnable(MainPresenter owner, boolean enabled)
	{
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public void run ()
	{
		ToastUtils.showLongResAtBottom(owner.activity, enabled ? R.string.drawer_item_tts_on : R.string.drawer_item_tts_off);
		owner.uiHolder.populateDrawerItems();
		owner.adapter.notifyDataSetChanged();
	}
}
