/*
 * Passes recognizer events on to the presenter. Only onSuccess, onResult and onCommand act.
 * Success on the SPEAK_NOW prompt hides the bottom bar, results are pulled from the intent and
 * routed through MainPresenter.dispatchTo, and voice commands go to the navigator.
 */
package de.torsatec.android.sdt;

import android.content.Intent;

import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.android.sdt.speech.VoiceResponses;

import java.util.List;

class SpeechEventListener implements ActionEventListener
{
	final MainPresenter owner;

	SpeechEventListener(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onStart(ActionTarget target)
	{
	}

	@Override
	public void onPartialResult(ActionTarget target)
	{
	}

	@Override
	public void onSuccess(ActionTarget target)
	{
		// Compares the string form of the message id with SPEAK_NOW.
		if (target != null && target.message != null &&
				String.valueOf(target.message.messageId).compareTo(VoiceResponses.SPEAK_NOW) == 0
				)
		{
			owner.hideBottomBar();
		}
	}

	@Override
	public void onEndOfSpeech(ActionTarget target)
	{
	}

	@Override
	public void onCancel(ActionTarget target)
	{
	}

	@Override
	public void onResult(ActionTarget target, Intent intent)
	{
		String[] results = new String[0];
		if (intent != null)
		{
			List list;
			// The array extra is tried first, then the list form; if neither is present results is
			// null, and only a missing intent yields an empty array.
			results = intent.getStringArrayExtra("android.speech.extra.RESULTS");
			if (results == null && (list = intent.getStringArrayListExtra("android.speech.extra.RESULTS")) != null)
			{
				results = (String[]) list.toArray(new String[list.size()]);
			}
		}
		MainPresenter.dispatchTo(owner, target, results);
	}

	@Override
	public void onCommand(ActionTarget target, VoiceCommand voiceCommand)
	{
		if (voiceCommand != null)
			owner.navigator.onAction(target, voiceCommand);

	}

	@Override
	public void onAbort(ActionTarget target)
	{
	}

	@Override
	public void onFinish(ActionTarget target)
	{
	}
}
