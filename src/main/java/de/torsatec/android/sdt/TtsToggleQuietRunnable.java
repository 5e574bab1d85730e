/*
 * Updates the UI after a text-to-speech toggle by rebuilding the drawer items and refreshing the
 * list. The toast appears only when enabled is false, so it always shows the off text.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

class TtsToggleQuietRunnable implements Runnable
{
	final MainPresenter owner;
	final boolean enabled;

	TtsToggleQuietRunnable(MainPresenter owner, boolean enabled)
	{
		this.owner = owner;
		this.enabled = enabled;
	}

	@Override
	public void run ()
	{
		if (!enabled)
			ToastUtils.showLongResAtBottom(owner.activity, enabled ? R.string.drawer_item_tts_on : R.string.drawer_item_tts_off);
		owner.uiHolder.populateDrawerItems();
		owner.adapter.notifyDataSetChanged();
	}
}
