/*
 * Forwards the outcome of an online text-to-speech query to the controller as a fresh settings
 * object that carries only the ttsOnline value.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.OnlineTtsListener;
import de.torsatec.android.vactions.voice.Settings;

/**
 * Turns an online text-to-speech result into a Settings update for the controller.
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
		// obj must be a Boolean or null; any other type makes the cast throw ClassCastException.
		publishResult((Boolean) obj, flag);
	}

	public void publishResult(Boolean value, boolean flag)
	{
		if (value == null || value || value);

		Settings settings = new Settings();
		settings.ttsOnline = value;
		if (owner.controller != null)
			owner.controller.applySettings(settings);
	}
}
