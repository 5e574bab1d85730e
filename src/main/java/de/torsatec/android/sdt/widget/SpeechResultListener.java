/*
 * Recognizer event listener that starts and stops recognition through the widget activity and
 * turns a result intent into the activity's result list. Results are read as a string array or,
 * failing that, as a string list. From Honeycomb on they are reversed before they are sent, and
 * the activity is finished afterwards even if sending throws. All other events are ignored.
 */
package de.torsatec.android.sdt.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;

import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.VoiceCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

class SpeechResultListener implements ActionEventListener
{

	final WidgetSDTActivity sdtActivity;

	final Activity activity;

	SpeechResultListener(WidgetSDTActivity sdtActivity, Activity activity)
	{
		super();
		this.sdtActivity = sdtActivity;
		this.activity = activity;
	}

	@Override
	public void onStart(ActionTarget targetAction)
	{
		WidgetSDTActivity.startRecognition(sdtActivity, activity);
	}

	@Override
	public void onEndOfSpeech(ActionTarget targetAction)
	{

	}

	@Override
	public void onCancel(ActionTarget targetAction)
	{

	}

	@Override
	public void onFinish(ActionTarget targetAction)
	{
		WidgetSDTActivity.stopRecognition(sdtActivity, activity);
	}

	@Override
	public void onAbort(ActionTarget targetAction)
	{

	}

	@Override
	public void onSuccess(ActionTarget targetAction)
	{

	}

	@Override
	public void onPartialResult(ActionTarget targetAction)
	{

	}

	@Override
	public void onResult(ActionTarget targetAction, Intent intent)
	{
		try
		{
			// The list is replaced before reading, so a null intent, or one without results, still
			// sends an empty list and finishes.
			this.sdtActivity.results = new ArrayList<String>();
			if (intent != null)
			{
				// Collect the strings the recognizer thought it could have heard
				String[] sArr = intent
						.getStringArrayExtra(RecognizerIntent.EXTRA_RESULTS);
				// EXTRA_RESULTS may be stored as an array or as an ArrayList; the array form is
				// tried first and the list form is used only when the array is absent.
				if (sArr == null)
				{
					final ArrayList<String> matches = intent
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					if (matches != null)
					{
						this.sdtActivity.results.addAll(matches);
					}
				}
				else
				{
					this.sdtActivity.results.addAll(Arrays.asList(sArr));
				}
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				Collections.reverse(this.sdtActivity.results);
			}

			this.sdtActivity.sendResults();
		}
		finally
		{
			this.sdtActivity.finishWithResults();
		}
	}

	@Override
	public void onCommand(ActionTarget targetAction, VoiceCommand command)
	{

	}

}
