/*
 * Tracks one recognition with two flags. startListening sets starting, and the ready event swaps
 * it for active. An error, a result, cancel or release clears both. The SpeechRecognizer is
 * created on the first invisible start and reused until release destroys it. Because that field is
 * transient, a deserialized helper creates a fresh recognizer on its next start. shutdown also
 * drops the callback and listener, so they receive no further events.
 */
package de.torsatec.android.util.speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import de.torsatec.android.vactions.core.BeepPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Listens for speech. In invisible mode it drives a SpeechRecognizer itself, passes its raw events
 * to the recognition listener and reports level, results, errors, start and end to the callback,
 * with a beep at start and stop. In dialogbox mode it starts the system's speech dialog, whose
 * result comes back to the activity with the request code.
 */
public class RecognizerHelper implements Serializable {

	private static final long serialVersionUID = 4316254978711284716L;

	final Activity activity;
	private DisplayMode displayMode;
	/**
	 * Null leaves the silence length to the recognizer; otherwise createIntent passes it as
	 * milliseconds.
	 */
	public Integer timeout;
	public Integer maxResults;
	public Locale locale;
	/**
	 * Optional; when null, no start or stop beep is played.
	 */
	public BeepPlayer feedback;

	private transient SpeechRecognizer recognizer;
	private RecognizerCallback callback;
	private RecognitionListener listener;
	private boolean active, starting;

	RecognizerHelper(Activity activity, DisplayMode displayMode) {
		this.activity = activity;
		this.displayMode = displayMode;
	}

	public static RecognizerHelper create(DisplayMode displayMode, Activity activity) {
		return new RecognizerHelper(activity, displayMode);
	}

	public DisplayMode getDisplayMode() {
		return displayMode;
	}

	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	public void setCallback(RecognizerCallback callback) {
		this.callback = callback;
	}

	public void setRecognitionListener(RecognitionListener listener) {
		this.listener = listener;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isStarting() {
		return starting;
	}

	/**
	 * A free-form recognition intent with the prompt, the language and, when set, the number of
	 * results and the silence that ends the input.
	 */
	public Intent createIntent(String prompt) {
		final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, activity.getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		if (locale != null) {
			// Locale.toString gives a form such as de_DE, and replacing the underscore yields the
			// hyphenated tag de-DE.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString().replace('_', '-'));
		}
		if (maxResults != null) {
			intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, maxResults.intValue());
		}
		if (timeout != null) {
			intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, timeout.longValue());
		}
		return intent;
	}

	public void startListening(Intent intent, int requestCode) {
		// In dialogbox mode the flags and beeps stay untouched, and the result reaches the
		// activity's onActivityResult instead of this helper.
		if (displayMode == DisplayMode.dialogbox) {
			activity.startActivityForResult(intent, requestCode);
			return;
		}
		// Created on first use or after release, with an Events instance that updates the flags
		// and forwards each event.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
			recognizer.setRecognitionListener(new Events());
		}
		// Set before the beep and the start, so isStarting reads true until onReadyForSpeech, an
		// error or a result.
		starting = true;
		if (feedback != null) {
			feedback.playStartBeep();
		}
		recognizer.startListening(intent);
	}

	public void cancel() {
		if (recognizer != null) {
			recognizer.cancel();
		}
		// cancel keeps the recognizer for reuse and clears the flags at once, without the stop
		// beep that ended plays.
		starting = false;
		active = false;
	}

	/**
	 * Frees the SpeechRecognizer; the next start creates a new one.
	 */
	public void release() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
		starting = false;
		active = false;
	}

	/**
	 * Called when a recognition has ended.
	 */
	public void dismiss() {
		release();
	}

	public void shutdown() {
		release();
		callback = null;
		listener = null;
	}

	/**
	 * Shared by onError and onResults. It clears both flags before any callback runs, so a
	 * callback that starts a new recognition finds an idle helper.
	 */
	private void ended() {
		starting = false;
		active = false;
		if (feedback != null) {
			feedback.playStopBeep();
		}
	}

	/**
	 * Receives the SpeechRecognizer's events for the helper.
	 */
	class Events implements RecognitionListener {

		@Override
		public void onReadyForSpeech(Bundle params) {
			starting = false;
			active = true;
			if (listener != null) listener.onReadyForSpeech(params);
			// The start is reported through onDone with started set to true, status success and
			// code 0.
			if (callback != null) callback.onDone(true, new SpeechResult(SpeechStatus.success, 0));
		}

		@Override
		public void onBeginningOfSpeech() {
			if (listener != null) listener.onBeginningOfSpeech();
		}

		@Override
		public void onRmsChanged(float rmsdB) {
			if (listener != null) listener.onRmsChanged(rmsdB);
			if (callback != null) callback.onLevel(rmsdB);
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
			if (listener != null) listener.onBufferReceived(buffer);
		}

		@Override
		public void onEndOfSpeech() {
			if (listener != null) listener.onEndOfSpeech();
		}

		@Override
		public void onError(int error) {
			ended();
			// Read once into a local, so onError and onDone go to the same callback even if the
			// listener call clears it through shutdown.
			final RecognizerCallback c = callback;
			if (listener != null) listener.onError(error);
			// ERROR_CLIENT maps to cancelled and every other code to error; for example,
			// ERROR_NO_MATCH gives status error carrying that code.
			final SpeechResult result = new SpeechResult(error == SpeechRecognizer.ERROR_CLIENT ? SpeechStatus.cancelled : SpeechStatus.error, error);
			if (c != null) {
				c.onError(result);
				c.onDone(false, result);
			}
		}

		@Override
		public void onResults(Bundle results) {
			ended();
			final RecognizerCallback c = callback;
			if (listener != null) listener.onResults(results);
			if (c != null) {
				// A null bundle or a missing key becomes an empty list, so the callback never
				// receives null results.
				final ArrayList texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				c.onResults(texts == null ? new ArrayList() : texts);
				c.onDone(false, new SpeechResult(SpeechStatus.success, 0));
			}
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
			if (listener != null) listener.onPartialResults(partialResults);
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
			if (listener != null) listener.onEvent(eventType, params);
		}
	}
}
