/*
 * Applies settings reported back by the voice layer: it picks the start button's mode, then saves
 * the settings to the controller and pushes them into the settings holder before reloading it.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.SettingsListener;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.android.vactions.view.ViewType;

class ButtonModeResultCallback implements SettingsListener
{
	final MainPresenter owner;

	ButtonModeResultCallback(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSettingsChanged(Settings settings)
	{
		if (settings != null)
		{
			if (settings.speechDialog != null)
			{
				// true gives a plain button and false a toggle button; a null speechDialog leaves
				// the mode unchanged.
				if (settings.speechDialog)
					owner.startButton.setButtonMode(ViewType.button);
				else
					owner.startButton.setButtonMode(ViewType.togglebutton);
			}
		}
		owner.controller.saveSettings(settings);
		owner.settingsHolder.applyRemoteSettings(settings);
		owner.settingsHolder.loadSettings();
	}
}
