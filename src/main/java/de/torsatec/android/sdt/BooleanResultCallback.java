package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.OnlineTtsListener;
import de.torsatec.android.vactions.voice.Settings2;

/**
 * Turns an online text-to-speech result into a Settings2 update for the controller.
 */
class BooleanResultCallback implements OnlineTtsListener
{
	final MainPresenter owner;

	BooleanResultCallback(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResult(Object obj, boolean flag)
	{
		publishResult((Boolean) obj, flag);
	}

	public void publishResult(Boolean value, boolean flag)
	{
		if (value == null || value || value);

		Settings2 settings = new Settings2();
		// A null value is stored as null because the field takes the Boolean object as it is.
		settings.ttsOnline = value;
		// With no controller yet, the result is dropped.
		if (owner.controller != null)
			owner.controller.applySettings(settings);
	}
}
