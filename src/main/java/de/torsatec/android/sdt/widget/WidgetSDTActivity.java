/*
 * This activity handles speech input started from a widget. setupContent clears the widget text
 * table, builds the speech helper from stored preferences, wires the listeners and then clicks the
 * start button by code. Start, end and result are broadcast to the widget as actions on intents
 * from createActionIntent; sendResults writes the texts to WidgetDatabase before it broadcasts the
 * result action. Every path that finishes the activity (activity result, outside touch, close
 * button, leaving the app) first broadcasts the end signal. onFinishing and onDestroy both shut
 * the helper down and null it, so shutdown runs once.
 */
package de.torsatec.android.sdt.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.torsatec.android.sdt.recognition.SpeechHandler;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.sdt.widget.vactions.VactionsConfigModel;
import de.torsatec.android.util.pausing.ViewTouchHelper;
import de.torsatec.android.util.speech.Gender;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.view.NStartButtonView;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.Locale;

public class WidgetSDTActivity extends WidgetBaseActivity implements View.OnClickListener {
	private static final String LOG_TAG = "WSDTA";
	private static final String WIDGET_SDT_ACTION_SPEECH_STARTED = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_STARTED";
	private static final String WIDGET_SDT_ACTION_SPEECH_ENDED = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_ENDED";
	private static final String WIDGET_SDT_ACTION_SPEECH_RESULT = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_RESULT";

	/**
	 * This equals RecognizerIntent.EXTRA_RESULTS, the key the platform recognizer uses for its
	 * result list, and finishWithResults puts the list under it.
	 */
	public static String resultsExtra = RecognizerIntent.EXTRA_RESULTS;

	private TextView promptView;

	private NStartButtonView startButton;

	/**
	 * This comes from the speech dialog preference in setupContent. When true, the start button
	 * layout is hidden and leaving the app does not cancel the activity.
	 */
	private boolean hideStartButton;

	VactionsConfigModel speechHelper;

	/**
	 * A package-private list that is handed both to the result intent and to WidgetDatabase; this
	 * class itself only reads it.
	 */
	ArrayList results = new ArrayList<String>();

	@Override
	protected void setupContent(final Bundle bundle) {
		// The widget text table is emptied before a new session begins.
		WidgetDatabase.clearTable(this);

		setContentView(R.layout.widget_activity_layout);

		startButton = (NStartButtonView)findViewById(R.id.sdtbutton);
		promptView = (TextView)findViewById(R.id.start_button_prompt);

		// The helper must exist before showLastResult and applySettings, because both of them
		// dereference it.
		speechHelper = new VactionsConfigModel(this, Locale.getDefault(), R.id.sdtbutton);

		// promptView has to be found first, because showLastResult sets its text.
		showLastResult();

		Settings settings = loadSettings();
		speechHelper.applySettings(settings);
		// A null speechDialog counts as false, which leaves the start button visible.
		hideStartButton = settings.speechDialog != null && settings.speechDialog;
		ActionRequest request = new ActionRequest(VoiceResponses.SPEAK_NOW, null);
		SpeechResultListener result = new SpeechResultListener(this, this);

		speechHelper.setProcessListener(result);
		speechHelper.setActionListener(new ActivityRefreshListener(this));

		startButton.setOnClickListener(new ButtonClickListener(this, request));

		speechHelper.registerCallback(SpeechHandler.SPEECH_ID, new PasteTextCallback(this));

		findViewById(R.id.widget_activity_startbutton_layout).setVisibility(hideStartButton ? View.GONE : View.VISIBLE);
		// performClick runs the ButtonClickListener at once. It does so even when the button
		// layout was just set to GONE, because visibility does not block a programmatic click.
		startButton.performClick();
	}

	/**
	 * Shows the last entry of the helper's SPEECH_ID results, or an empty text when there are
	 * none; for example, results {"a", "b"} show "b".
	 */
	final void showLastResult() {
		String[] texts = speechHelper.getResults(SpeechHandler.SPEECH_ID);
		final String lastValue = texts != null && texts.length > 0 ? texts[texts.length - 1] : "";

		promptView.setText(lastValue);
	}

	/**
	 * Builds the voice Settings from FullVersionPreferences, and each value falls back to its
	 * default string resource. Text-to-speech is always off here, and the locale comes from the
	 * current configuration rather than from a preference.
	 */
	private Settings loadSettings() {
		PreferenceStore prefs = new FullVersionPreferences(this);
		// Speech settings
		boolean speechDialog = prefs.getBooleanResource(R.string.verwende_google_sprachsuche_box_key,
						Boolean.valueOf(getString(R.string.verwende_google_sprachsuche_box_default_value))
							);
		boolean notificationSound = prefs.getBooleanResource(R.string.verwende_sounds_key,
						Boolean.valueOf(String.valueOf(getString(R.string.verwende_sounds_default_value)))
						);
		Gender gender = Gender.fromValue(
						prefs.getStringResource(R.string.verwende_online_sprachausgabe_sprache_key, getString(R.string.verwende_online_sprachausgabe_sprache_default_value))
				);
		Locale ttsLocale = getResources().getConfiguration().locale;
		// The result count is stored as a string preference. Integer.valueOf throws
		// NumberFormatException if the stored or default text is not a decimal number; for
		// example, "5" gives 5.
		Integer maxMatches = Integer.valueOf(
						prefs.getStringResource(R.string.verwende_spracheingabe_ergebnisse_key, getString(R.string.verwende_spracheingabe_ergebnisse_default_value))
							);
		Settings settings = new Settings();
		settings.speechDialog = speechDialog;
		settings.tts = false;
		settings.ttsOnline = false;
		settings.notificationSound = notificationSound;
		settings.locale = ttsLocale;
		settings.gender = gender;
		settings.maxResults = maxMatches;
		return settings;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Whatever handleActivityResult returns, the activity then finishes with the current
		// results list.
		if (speechHelper.handleActivityResult(requestCode, resultCode, data, null)) {
		}
		finishWithResults();
		return;
	}

	/**
	 * Static entry points that take the activity explicitly; each broadcast is sent through the
	 * given activity's context.
	 */
	static void startRecognition(WidgetSDTActivity sdtActivity, Activity activity) {
		sdtActivity.sendStartSignal(activity);
	}

	static void stopRecognition(WidgetSDTActivity sdtActivity, Activity activity) {
		sdtActivity.sendEndSignal(activity);
	}

	/**
	 * Broadcasts the speech-started action on an intent from createActionIntent.
	 */
	private void sendStartSignal(Context context) {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE))
			Log.v(LOG_TAG, "sendRecordingStartSignalToWidget - ");

		Intent i = createActionIntent();
		i.setAction(WIDGET_SDT_ACTION_SPEECH_STARTED);
		context.sendBroadcast(i);
	}

	private void sendEndSignal(Context context) {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE))
			Log.v(LOG_TAG, "sendRecordingEndSignalToWidget - ");

		Intent i = createActionIntent();
		i.setAction(WIDGET_SDT_ACTION_SPEECH_ENDED);
		context.sendBroadcast(i);
	}

	/**
	 * Broadcasts the result action. sendResults stores the texts in WidgetDatabase before it calls
	 * this.
	 */
	private void sendResultData(Context context, ArrayList results) {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE))
			Log.v(LOG_TAG, "sendRecordingResultDataToWidget - ");

		Intent i = createActionIntent();
		i.setAction(WIDGET_SDT_ACTION_SPEECH_RESULT);
		context.sendBroadcast(i);
	}

	/**
	 * Puts results into a new intent under resultsExtra and sets RESULT_OK. It then broadcasts the
	 * end signal and finishes through the base class with that same intent.
	 */
	public void finishWithResults() {
		if (Log.isLoggable(LOG_TAG, Log.VERBOSE))
			Log.v(LOG_TAG, "finishThisActivity - ");

		final Intent data = new Intent();
		data.putStringArrayListExtra(resultsExtra, results);
		this.setResult(Activity.RESULT_OK, data);

		sendEndSignal(this);
		finishWithResult(data);
	}

	@Override
	public void onClick(View v) {
		// Before cancelling, the widget is told that recognition ended.
		if (v.getId() == R.id.start_button_custom_view_outside || v.getId() == R.id.start_button_prompt_close) {
			// hide speech prompt if clicked outside the prompt view or on its close button
			sendEndSignal(this);
			finishCancelled();
		}
	}

	@Override
	protected void onDestroy() {
		// The null check and the reset keep shutdown from running twice when onFinishing has
		// already run.
		if (speechHelper != null) {
			speechHelper.shutdown();
			speechHelper = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onFinishing() {
		if (speechHelper != null) {
			speechHelper.shutdown();
			speechHelper = null;
		}
	}

	@Override
	protected void onUserLeaveHint() {
		// Both branches send the end signal. The activity is cancelled only when the start button
		// is shown; with the speech dialog on, it stays open.
		if (hideStartButton) {
			sendEndSignal(this);
		} else {
			sendEndSignal(this);
			finishCancelled();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The popup is looked up on every touch; when it is absent, the event goes straight to
		// normal dispatch.
		View popup = findViewById(R.id.start_button_popup);
		if (popup != null) {
			boolean handled = ViewTouchHelper.checkTouch(ev, popup, false);
			// Even after finishCancelled, the event still goes on to super.dispatchTouchEvent.
			if (handled) {
				// clicked outside the prompt view hide speech
				// recognition prompt
				sendEndSignal(this);
				finishCancelled();
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Clearing the table first means that a null results list leaves it empty, while a non-null
	 * list becomes the stored texts; the result broadcast follows in both cases.
	 */
	final void sendResults() {
		WidgetDatabase.clearTable(this);
		if (results != null) {
			WidgetDatabase.replaceTexts(this, results);
		}

		sendResultData(this, results);
	}
}
