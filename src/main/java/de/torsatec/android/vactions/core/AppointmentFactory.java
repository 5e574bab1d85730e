/*
 * Owns the text-to-speech manager, the recognizer helper and the host activity, and creates
 * VoiceSession objects that drive them. create builds both engines, the constructor fills a
 * FactoryConfig with defaults, and applyConfig pushes that config into the engines; callers may
 * edit the public config and call applyConfig again. speak joins lines into one text and posts it
 * to the main looper, while cancelPending drops those posts and the current toast. shutdown tears
 * both engines down once.
 */
package de.torsatec.android.vactions.core;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.android.util.speech.DisplayMode;
import de.torsatec.android.util.speech.RecognizerHelper;
import de.torsatec.android.util.speech.SpeechManager;
import de.torsatec.android.util.speech.SpeechMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class AppointmentFactory implements Serializable {

	private static final long serialVersionUID = -2500704863812293201L;

	private boolean destroyed = false;

	public final FactoryConfig config;

	final SpeechManager speaker;
	final RecognizerHelper recognizer;
	final Activity activity;

	private final Handler handler;

	private AppointmentFactory(final SpeechManager speaker,
			final RecognizerHelper recognizer, final Activity activity) {
		this.speaker = speaker;
		this.recognizer = recognizer;
		this.activity = activity;

		// Bound to the main looper so that posted SpeakTasks run on the UI thread, whichever
		// thread calls speak.
		this.handler = new Handler(this.activity.getMainLooper());

		config = new FactoryConfig();
		config.locale = speaker.getLocale();
		config.audioMode = SpeechMode.system;
		config.visibility = DisplayMode.invisible;

		// Pushes the defaults into the engines right away, so they start in system audio mode and
		// invisible display mode with the locale the speaker was created with.
		applyConfig();
	}

	public static AppointmentFactory create(final Activity activity, Locale locale) {

		final SpeechManager speaker = new SpeechManager(activity, locale,
				new ArrayList());

		final RecognizerHelper recognizer = RecognizerHelper.create(
				DisplayMode.invisible, activity);

		final AppointmentFactory controller = new AppointmentFactory(speaker,
				recognizer, activity);

		return controller;
	}

	/**
	 * Each setting syncs one way: a non-null config value is applied to its engine, and a null one
	 * is filled back from the engine's current value. Voice and timeout have no read-back, so null
	 * leaves the engine unchanged.
	 */
	public void applyConfig() {
		if (config.audioMode != null) {
			speaker.setMode(config.audioMode);
		} else {
			config.audioMode = speaker.getMode();
		}

		if (config.locale != null) {
			speaker.setLocale(config.locale);
		} else {
			config.locale = speaker.getLocale();
		}

		if (config.visibility != null) {
			recognizer.setDisplayMode(config.visibility);
		} else {
			config.visibility = recognizer.getDisplayMode();
		}

		if (config.voice != null) {
			speaker.setEventListener(config.voice);
		}

		if (config.timeout != null) {
			recognizer.timeout = config.timeout;
		}

		speaker.setQueue(config.phrases);
		recognizer.maxResults = config.maxResults;
		recognizer.locale = config.locale;
	}

	public VoiceSession createSession() {
		return new VoiceSession(this);
	}

	/**
	 * The destroyed flag turns repeat calls into no-ops. Each engine is shut down in its own try
	 * block, so a failure in the speaker still lets the recognizer close.
	 */
	public void shutdown() {
		if (!destroyed) {
			destroyed = true;

			cancelPending();

			try {
				speaker.shutdown();
			} catch (Exception e) {
				if (Log.isLoggable("VAF", Log.ERROR))
					Log.e("VAF", "shutdown[FAILED] - textToSpeech", e);
			}

			try {
				recognizer.shutdown();
			} catch (Exception e) {
				if (Log.isLoggable("VAF", Log.ERROR))
					Log.e("VAF", "shutdown[FAILED] - speechRecognizer", e);
			}
		}
	}

	public boolean isTtsReady() {
		return speaker.isAvailable();
	}

	public boolean isRecognizerReady() {
		return speaker.isReady();
	}

	/**
	 * Builds one text from the non-empty entries, one per line, appending a period to any entry
	 * that doesn't end in a space or punctuation; e.g. {"Hello", "Ready?"} gives "Hello." and
	 * "Ready?" on two lines. Null input, or input whose entries are all empty, posts nothing.
	 */
	public void speak(final String[] results) {
		if (results != null) {
			final StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			for (final String r : results) {
				if (r != null && !TextUtils.isEmpty(r)) {
					if (isFirst == false) {
						sb.append("\n");
					}
					sb.append(r);

					if (!(r.endsWith(" ") || r.endsWith(",") || r.endsWith(":")
							|| r.endsWith(";") || r.endsWith(".")
							|| r.endsWith("!") || r.endsWith("?"))) {
						sb.append(".");
					}

					isFirst = false;
				}
			}
			sb.trimToSize();
			final String text = sb.toString();

			if (!TextUtils.isEmpty(text)) {
				// The text reaches the user through a posted SpeakTask that shows it as a long
				// toast; cancelPending can still drop the task before it runs.
				final Runnable r = new SpeakTask(this, text);
				handler.post(r);
			}
		}
	}

	/**
	 * Removes every pending callback and message on this handler, not only SpeakTasks, and also
	 * hides the current toast.
	 */
	public void cancelPending() {
		ToastUtils.cancelToast();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Window flags must be changed on the UI thread, so the change is posted with runOnUiThread.
	 */
	void setKeepScreenOn(boolean enabled) {
		Runnable call = new KeepScreenTask(this, enabled);
		activity.runOnUiThread(call);
	}
}
