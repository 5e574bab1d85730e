package de.torsatec.android.util.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * Text to speech manager.
 */
public class SpeechManager implements Serializable {

	static final String TAG = "SPA";

	private static final long serialVersionUID = 3263140424581393300L;

	/**
	 * Queue that will be spoken by this text to speech instance.
	 */
	private final List queue = new Vector();
	private Locale locale;
	private final SpeechMode defaultMode = SpeechMode.online;
	private SpeechMode mode = defaultMode;
	boolean ready;
	private volatile boolean interrupted;
	boolean speaking;
	boolean released = false;
	private boolean shutDown;
	TextToSpeech tts;
	private OnlineTts onlineSpeaker;
	final Context context;
	SpeechCallback listener;

	/**
	 * Creates a new instance, initialises the text to speech engines and sets
	 * the given queue.
	 *
	 * @param context
	 *            the context
	 * @param locale
	 *            the locale
	 * @param queue
	 *            the texts to speak, ignored if null
	 */
	public SpeechManager(final Context context, final Locale locale, List queue) {
		this.context = context;
		this.locale = locale;
		initTts();
		setQueue(queue);
	}

	/**
	 * Initialise the TTS engine and the online engine.
	 */
	private void initTts() {
		released = false;
		// The system engine initialises asynchronously; ready stays false until TtsInitListener
		// receives a successful status.
		tts = new TextToSpeech(context, new TtsInitListener(this));
		onlineSpeaker = new OnlineTts(context, getLocale(), queue);
	}

	public boolean isAvailable() {
		return onlineSpeaker.isAvailable();
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Checks if the text to speech system is actually speaking a text or
	 * not.
	 *
	 * @return true if the text to speech system is still speaking a text
	 *         or not.
	 */
	public boolean isSpeaking() {
		// Reports true while either this manager's flag is set or the system engine itself is
		// still speaking.
		return speaking || (tts != null && tts.isSpeaking());
	}

	/**
	 * Sets the queue this System should speak.
	 *
	 * @param queue
	 *            all text which will be spoken in one sequence.
	 */
	public synchronized void setQueue(final List queue) {
		// A null queue leaves the current texts unchanged; otherwise the contents are copied into
		// the internal list, which the online engine also shares.
		if (queue != null) {
			this.queue.clear();
			this.queue.addAll(queue);
			onlineSpeaker.setTexts(this.queue);
		}
	}

	/**
	 * Sets the event listener of the online engine.
	 *
	 * @param listener
	 *            the event listener
	 */
	public void setEventListener(final Gender listener) {
		onlineSpeaker.setGender(listener);
	}

	/**
	 * Gets the locale of this text to speech system.
	 *
	 * @return the initial locale of this text to speech system.
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Sets the locale of both engines.
	 *
	 * @param locale
	 *            the new locale
	 */
	public void setLocale(final Locale locale) {
		this.locale = locale;
		tts.setLanguage(locale);
		onlineSpeaker.setLocale(locale);
	}

	/**
	 * Sets the SpeechMode to use, or the default mode if null.
	 *
	 * @param mode
	 *            the mode to use
	 */
	public void setMode(final SpeechMode mode) {
		if (mode == null) {
			this.mode = defaultMode;
		} else {
			this.mode = mode;
		}
	}

	/**
	 * Gets the SpeechMode of this text to speech system.
	 */
	public SpeechMode getMode() {
		if (mode == null) {
			mode = defaultMode;
		}
		return mode;
	}

	/**
	 * Is the current implementation in silent mode.
	 */
	public boolean isSilent() {
		return isMode(SpeechMode.silent);
	}

	/**
	 * Is the current implementation in online mode.
	 */
	public boolean isOnline() {
		return isMode(SpeechMode.online);
	}

	/**
	 * Is the current implementation in the specified mode.
	 *
	 * @param mode
	 *            the mode to compare with
	 */
	public boolean isMode(final SpeechMode mode) {
		// Throws NullPointerException when the argument is null.
		return mode.compareTo(this.mode) == 0;
	}

	/**
	 * Speaks a queue of text entries. Using the {@link SpeechMode}
	 * described for this text to speech system.
	 *
	 * @param referenceId
	 *            id passed to the callback, may be null
	 * @param strings
	 *            the texts to speak
	 */
	public void speak(final String referenceId, final String... strings) {
		// Once shutdown has run, both engines have been released and set to null, so any further
		// use is refused.
		if (shutDown)
			throw new IllegalArgumentException(
					"Text to speech has already been shutdown. You cannot use this instance anymore. Create a new one.");
		interrupted = false;

		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "startSpeech " + referenceId);
		}
		try {
			// reset listener.
			tts.setOnUtteranceCompletedListener(null);
			onlineSpeaker.setUtteranceListener(null);

			// With a null reference id the params stay empty, so onStart receives null and no
			// utterance id is sent to the engine.
			final HashMap<String, String> params = new HashMap<String, String>();
			if (referenceId != null) {
				// The utterance id gets a random number and the nanosecond time appended, so each
				// call is distinct and a late completion from an earlier call does not match the
				// new params; the plain reference id is kept separately under "DTTS_utteranceId"
				// for the callbacks.
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, referenceId + "_" + new Random().nextInt(1000000) + "_" + System.nanoTime());
				params.put("DTTS_utteranceId", referenceId);
			}

			speaking = true;
			// Each checkInterrupted between steps lets a concurrent stop() abort the sequence
			// before the next engine call; the abort is caught below and only logged.
			checkInterrupted();
			if (listener != null) {
				final String dttsId = params.get("DTTS_utteranceId");
				listener.onStart(dttsId);
			}
			checkInterrupted();
			// Silent mode reports start and done right away without calling any engine.
			if (isSilent()) {
				tts.setOnUtteranceCompletedListener(null);
				onlineSpeaker.setUtteranceListener(null);
				speaking = false;
				checkInterrupted();
				if (listener != null) {
					listener.onDone(referenceId);
				}
			} else {
				checkInterrupted();
				final UtteranceCallback utteranceCompletedListener = new UtteranceCallback(this, params);
				checkInterrupted();
				if (!isOnline()) {
					// In system mode the texts are joined into one utterance, separated by ", "
					// and skipping null entries; for example "a", null, "b" becomes "a, b".
					final StringBuffer buffer = new StringBuffer();
					{
						boolean first = true;
						for (final String string : strings) {
							if (string != null) {
								if (!first) {
									buffer.append(", ");
								}
								first = false;
								buffer.append(string);
							}
						}
					}
					checkInterrupted();
					tts.setOnUtteranceCompletedListener(utteranceCompletedListener);
					checkInterrupted();
					tts.speak(buffer.toString(), TextToSpeech.QUEUE_FLUSH, params);
				} else {
					checkInterrupted();
					// The online engine is stopped before the new listener is set, so whatever it
					// was speaking cannot complete against the new callback.
					onlineSpeaker.stop();
					checkInterrupted();
					onlineSpeaker.setUtteranceListener(utteranceCompletedListener);
					checkInterrupted();
					onlineSpeaker.speak(strings, TextToSpeech.QUEUE_FLUSH, params);
				}
			}
		} catch (InterruptedException e) {
			if (Log.isLoggable(TAG, Log.ERROR)) {
				Log.e(TAG, "", e);
			}
			// The flag is cleared here so that the next speak call is not aborted at once.
			interrupted = false;
		}
	}

	final void checkInterrupted() throws InterruptedException {
		if (interrupted) {
			throw new InterruptedException();
		}
	}

	/**
	 * Stops the text to speech system from talking.
	 */
	public void stop() {
		// Setting interrupted makes any speak call running at this moment abort at its next check;
		// it stays set until the next speak call begins, and the finally block always calls onStop.
		interrupted = true;
		try {
			if (tts != null) {
				tts.setOnUtteranceCompletedListener(null);
				try {
					tts.stop();
				} catch (Exception e) {
					if (Log.isLoggable(TAG, Log.ERROR)) {
						Log.e(TAG, "stop build in tts", e);
					}
				}
			}
			if (onlineSpeaker != null) {
				onlineSpeaker.setUtteranceListener(null);
				try {
					onlineSpeaker.stop();
				} catch (Exception e) {
					if (Log.isLoggable(TAG, Log.ERROR)) {
						Log.e(TAG, "stop online tts", e);
					}
				}
			}
		} finally {
			speaking = false;
			if (listener != null) {
				listener.onStop();
			}
		}
	}

	/**
	 * Shuts down both text to speech engines. This instance cannot be used
	 * afterwards.
	 */
	public void shutdown() {
		if (!shutDown) {
			// The flags are set before stopping, so a late init callback sees released and a
			// concurrent speak call is refused.
			interrupted = true;
			shutDown = true;
			released = true;
			try {
				stop();
				try {
					if (tts != null) {
						try {
							// A failing stop is logged and does not keep shutdown from being
							// called on the engine.
							tts.stop();
						} catch (Exception e) {
							if (Log.isLoggable(TAG, Log.ERROR)) {
								Log.e(TAG, "shutdown[FAILED] stop on mTextToSpeech", e);
							}
						}
						tts.shutdown();
						tts = null;
					}
				} catch (final RuntimeException r) {
					if (Log.isLoggable(TAG, Log.ERROR)) {
						Log.e(TAG, "shutdown build in tts", r);
					}
				} catch (final Throwable t) {
					if (Log.isLoggable(TAG, Log.ERROR)) {
						Log.e(TAG, "shutdown build in tts", t);
					}
				}
				try {
					if (onlineSpeaker != null) {
						onlineSpeaker.reset();
						onlineSpeaker = null;
					}
				} catch (final RuntimeException r) {
					if (Log.isLoggable(TAG, Log.ERROR)) {
						Log.e(TAG, "shutdown online in tts", r);
					}
				} catch (final Throwable t) {
					if (Log.isLoggable(TAG, Log.ERROR)) {
						Log.e(TAG, "shutdown online tts", t);
					}
				}
			} finally {
				interrupted = false;
				speaking = false;
			}
		}
	}

	/**
	 * Sets the SpeechCallback.
	 *
	 * @param callback
	 *            the callback, may be null
	 */
	public void setListener(final SpeechCallback callback) {
		listener = callback;
	}
}
