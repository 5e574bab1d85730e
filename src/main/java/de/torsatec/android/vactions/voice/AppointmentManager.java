/*
 * Builds a voice session through AppointmentFactory, wraps it in a Dispatcher with a
 * subclass-supplied event source, and keeps a subclass-supplied resolver that turns objects into
 * ActionRequest messages. Settings come from SharedPreferences through loadSettings and go into
 * applySettings, which writes them to the shared FactoryConfig and reapplies it; getSettings reads
 * the same config back. Requests enter through scheduleAppointmentWithCallback or runOnMatch.
 * These either cancel an active session or dispatch through the Dispatcher, while activity
 * results, listeners and matchers are forwarded to the session. After shutdown,
 * scheduleAppointmentWithCallback rejects every request.
 */
package de.torsatec.android.vactions.voice;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import de.torsatec.android.util.speech.DisplayMode;
import de.torsatec.android.util.speech.Gender;
import de.torsatec.android.util.speech.SpeechMode;
import de.torsatec.android.vactions.core.ActionHandler;
import de.torsatec.android.vactions.core.ActionMatcher;
import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActivityResultListener;
import de.torsatec.android.vactions.core.AppointmentFactory;
import de.torsatec.android.vactions.core.AppointmentResolver;
import de.torsatec.android.vactions.core.Dispatcher;
import de.torsatec.android.vactions.core.EventSource;
import de.torsatec.android.vactions.core.FactoryConfig;
import de.torsatec.android.vactions.core.VoiceSession;
import de.torsatec.android.vactions.core.VoiceStateListener;

import java.io.Serializable;
import java.util.Locale;

public abstract class AppointmentManager implements Serializable {

	private static final long serialVersionUID = -1780487714795910716L;

	/**
	 * The activity which was passed to the constructor.
	 * 
	 */
	protected final Activity activity;

	public final Locale locale;

	/**
	 * Holds the FactoryConfig that the constructor and every settings method read and write;
	 * changes to it take effect only after applyConfig.
	 */
	protected AppointmentFactory factory;

	protected final AppointmentResolver resolver;

	protected final Dispatcher dispatcher;

	/**
	 * Set by shutdown and checked only by scheduleAppointmentWithCallback.
	 */
	protected boolean isShutdown = false;
	
	/**
	 * Notified on each applySettings call before the config changes, even when the settings
	 * argument is null.
	 */
	private SettingsListener listener;

	/**
	 * Initializes the framework components.
	 */
	public AppointmentManager(final Activity activity, Locale locale, final ManagerReadyListener listener) {
		super();
		this.activity = activity;
		this.locale = locale;

		// The config starts silent and invisible and is applied before the session is created;
		// restoreSettings or applySettings can change it later.
		factory = AppointmentFactory.create(activity, locale);
		FactoryConfig config = factory.config;

		config.locale = locale;
		config.audioMode = SpeechMode.silent;
		config.visibility = DisplayMode.dialogbox;
		config.visibility = DisplayMode.invisible;

		factory.applyConfig();
		VoiceSession engine = factory.createSession();
		engine.setFeedback(new SoundFeedback(activity));

		// Both are abstract hooks called from this constructor, before any subclass field
		// initializer has run; createResolver must not return null because runOnMatch uses the
		// resolver without a check.
		EventSource eventSource = createEventSource();
		resolver = createResolver();

		dispatcher = new Dispatcher(engine, eventSource);

		// Session errors go to ErrorCodeListener, which may post a dialog to the activity's UI
		// thread or stop the session.
		engine.setErrorListener(new ErrorCodeListener(this, activity));

		isShutdown = false;
		active = true;
		
		// Here listener is the ManagerReadyListener parameter, not the SettingsListener field, and
		// it is told only after every field above is set.
		if(listener != null) {
			listener.onManagerCreated(this);
		}
	}
	
	public AppointmentManager(final Activity activity, Locale locale) {
		this(activity, locale, null);
	}

	/**
	 * @return a new appointment event source.
	 */
	protected abstract EventSource createEventSource();

	/**
	 * @return a new appointment resolver. NOT allowed to return <code>null</code>
	 */
	protected abstract AppointmentResolver createResolver();
	
	
	public void setListener(SettingsListener listener) {
		this.listener = listener;
	}
	
	
	/**
	 * Each null field of settings leaves the matching value unchanged; a null settings object only
	 * notifies the listener and skips applyConfig.
	 */
	public void applySettings(Settings settings) {
		if(listener != null) {
			listener.onSettingsChanged(settings);
		}
		
		FactoryConfig config = factory.config;

		if (settings != null) {

			// first change the mode.
			// if silent is selected, give priority
			// to the silent setting: without a tts setting,
			// the online setting does not leave silent mode
			if (settings.tts != null) {
				if (settings.tts) {
					// With tts true and ttsOnline null, the current audio mode is kept.
					if (settings.ttsOnline != null) {
						if (settings.ttsOnline) {
							config.audioMode = SpeechMode.online;
						} else {
							config.audioMode = SpeechMode.system;
						}
					}
				} else {
					config.audioMode = SpeechMode.silent;
				}
			} else if (settings.ttsOnline != null) {
				if (SpeechMode.silent.compareTo(config.audioMode) != 0) {
					if (settings.ttsOnline) {
						config.audioMode = SpeechMode.online;
					} else {
						config.audioMode = SpeechMode.system;
					}
				}
			}

			if (settings.speechDialog != null) {
				if (settings.speechDialog) {
					config.visibility = DisplayMode.dialogbox;
				} else {
					config.visibility = DisplayMode.invisible;
				}
			}

			if(settings.locale != null) {
				config.locale = settings.locale;
			}

			if (settings.items != null) {
				config.phrases = settings.items;
			}
			if (settings.notificationSound != null) {
				// The notification sound lives in the session's feedback object rather than the
				// config, so it takes effect without applyConfig.
				dispatcher.session.getFeedback().setEnabled(settings.notificationSound);
			}
			if (settings.gender != null) {
				config.voice = settings.gender;
			}
			if (settings.maxResults != null) {
				// Only 1 to 5 is accepted; 0, the loadSettings default, or 6 keeps the previous
				// value.
				if (settings.maxResults > 0 && settings.maxResults < 6) {
					config.maxResults = settings.maxResults;
				}
			}
	
			factory.applyConfig();
		}
	}

	
	/**
	 * Derives flags from the current config: tts is true for any non-silent mode and ttsOnline
	 * only for online, so system mode gives tts true and ttsOnline false; items stays null.
	 */
	public Settings getSettings() {
		FactoryConfig config = factory.config;
		
		Settings settings = new Settings();
		
		settings.speechDialog = (DisplayMode.dialogbox.compareTo(config.visibility)==0);
				
		settings.tts = (SpeechMode.silent.compareTo(config.audioMode)!=0);
		settings.ttsOnline = (SpeechMode.online.compareTo(config.audioMode)==0);
		
		settings.notificationSound = dispatcher.session.getFeedback().isEnabled();
		
		settings.gender = config.voice;
		
		settings.locale = config.locale;
		
		settings.maxResults = config.maxResults;
		
		return settings;
	}
	
	/**
	 * Cancel the pending intent, if any.
	 */
	public void cancelPending() {
		factory.cancelPending();
	}

	public void scheduleAppointment(ActionRequest request) {
		this.scheduleAppointmentWithCallback(request, null);
	}

	public void scheduleAppointmentWithCallback(ActionRequest request,
			Callback callback) {
		// Once shutdown has run, every call throws.
		if (this.isShutdown) {
			throw new IllegalArgumentException(
					"VActionAppointmentManager has already been shutdown. You cannot use this instance anymore. Create a new one.");
		}
		// If a session was active it is cancelled, the request is not dispatched and the callback
		// gets onReady; otherwise onWaiting fires first and CompletionRunnable calls onDone when
		// the dispatcher runs it.
		if(dispatcher.session.cancelIfActive()) {
			if(callback != null) {
				callback.onReady();
			}
		} else {
			if(callback != null) {
				callback.onWaiting();
			}
			dispatcher.dispatch(request, new CompletionRunnable(this, callback));
		}
	}

	public void runOnMatch(final Object object, final Runnable task) {
		ActionRequest request = resolver.toMessage(object);
		// Nothing happens when the resolver yields no request for the object.
		if (request != null) {
			Object expectedObject = null;
			if (dispatcher.session.getCurrent() != null
					&& dispatcher.session.getCurrent().message != null
					&& dispatcher.session.getCurrent().message.payload != null) {
				expectedObject = dispatcher.session.getCurrent().message.payload;
			}

			// The object counts as the current payload if it is the same instance, compares to 0
			// via Comparable, or equals it. In that case the active session is cancelled and task
			// runs at once, or the request is dispatched and task runs on completion.
			if (expectedObject != null
					&& (object == expectedObject
							|| (object instanceof Comparable && ((Comparable) object)
									.compareTo(expectedObject) == 0) || object
							.equals(expectedObject))) {
				this.scheduleAppointmentWithCallback(request,
						new RunnableCallback(this, task));
			} else {
				// For a different object, the session is stopped and the new request is dispatched
				// with task as its completion.
				dispatcher.session.stop();
				dispatcher.dispatch(request, task);
			}
		}
	}

	/** See wrapped VActionDispatcher */
	public boolean handleActivityResult(final int requestCode,
			final int resultCode, final Intent data,
			ResultListener listener) {

		boolean actionTaken = dispatcher.session.handleActivityResult(requestCode, resultCode,
				data);
		// The listener sees the same value that is returned.
		if (listener != null) {
			listener.onResult(actionTaken);
		}
		return actionTaken;
	}

	/** See wrapped VActionDispatcher */
	public void shutdown() {
		// Set before teardown, so scheduleAppointmentWithCallback rejects calls even if a step
		// below fails.
		isShutdown = true;
		// Each step has its own try, so a failing dispatcher reset does not stop the factory
		// shutdown; a failure is logged only when the tag is loggable at ERROR.
		try {
			dispatcher.reset();
		} catch (final Exception ex) {
			if (Log.isLoggable("NVActionManager", Log.ERROR)) {
				Log.e("NVActionManager", "shutdown[FAILED] - manager", ex);
			}
		}
		try {
			factory.shutdown();
		} catch (final Exception ex) {
			if (Log.isLoggable("NVActionManager", Log.ERROR)) {
				Log.e("NVActionManager", "shutdown[FAILED] - factory", ex);
			}
		}
	}

	public boolean isOnlineReady() {
		return factory.isTtsReady();
	}

	/**
	 * True if the locale-specific TTS speech support is available.
	 */
	public boolean isSpeechReady() {
		return factory.isRecognizerReady();
	}

	/** Sets the matcher that turns the answers to choice prompts into voice commands. */
	public void setCommands(final ActionMatcher commands) {
		dispatcher.session.setMatcher(commands);
	}

	/** See wrapped VActionDispatcher */
	public void registerStateListener(final VoiceStateListener callback) {
		dispatcher.session.setExternalPhase(callback);
	}

	/** See wrapped VActionDispatcher */
	public void registerHandler(final ActivityResultListener handler) {
		dispatcher.session.setResultListener(handler);
	}

	/** See wrapped VActionDispatcher */
	public void registerObserver(final ActionEventListener observer) {
		dispatcher.session.setEventListener(observer);
	}

	/** Attaches a worker to the first callback action of a response id. */
	public boolean registerCallback(final String messageId, final ActionHandler callback) {
		return dispatcher.registry.attachCallback(messageId, callback);
	}

	/**
	 * Assigned true in the constructor and, being final, never changes.
	 */
	public final boolean active;
	
	/**
	 * Applies the settings returned by {@link #loadSettings()}. <br> 
	 * Override to use custom defauls
	 */
	public void restoreSettings() {
		Settings settings = loadSettings();

		applySettings(settings);
	}

	
	/**
	 * Default implementation of this method will load the settings from the {@link SharedPreferences}<br>
	 * Override to customize.
	 * @return pre-filled settings object
	 */
	public Settings loadSettings() {
		// Missing keys take defaults: dialog off, TTS and online TTS on, sound on, female voice,
		// device language, and maxResults 0, which applySettings ignores; items is never loaded.
		SharedPreferences settings = this.activity.getSharedPreferences(
				"VActionAppointmentManager", Activity.MODE_PRIVATE);

		Settings settings2 = new Settings();
		
		settings2.speechDialog = settings.getBoolean("enabledSpeechrecognizerDialog", false);
		settings2.tts = settings.getBoolean("enabledTTS", true);
		settings2.ttsOnline = settings.getBoolean("enabledTTSOnline", true);
		// Only the language is kept, so a country part is lost in the round trip through
		// saveSettings.
		settings2.locale  = new Locale(settings.getString("locale", java.util.Locale.getDefault().getLanguage()));
		settings2.notificationSound = settings.getBoolean("enableNotificationSound", true);
		settings2.gender  = Gender.fromString(settings.getString("gender", "female"));
		settings2.maxResults = settings.getInt("speechrecognizerMaxResult", 0);

		return settings2;
	}
	
	/**
	 * Default implementation of this method will use the {@link SharedPreferences} to store the settings.<br>
	 * Override to customize.
	 * @param settingsObject
	 */
	public void saveSettings(Settings settingsObject) {
		SharedPreferences settings = this.activity.getSharedPreferences(
				"VActionAppointmentManager", Activity.MODE_PRIVATE);
		
		SharedPreferences.Editor settings2 = settings.edit();
		
		// Null fields are skipped, so their stored values remain; items is not saved.
		if(settingsObject.speechDialog != null) settings2.putBoolean("enabledSpeechrecognizerDialog", settingsObject.speechDialog);
		if(settingsObject.tts != null) settings2.putBoolean("enabledTTS", settingsObject.tts);
		if(settingsObject.ttsOnline != null) settings2.putBoolean("enabledTTSOnline", settingsObject.ttsOnline);
		if(settingsObject.locale != null) settings2.putString("locale", settingsObject.locale.getLanguage());
		if(settingsObject.notificationSound != null) settings2.putBoolean("enableNotificationSound", settingsObject.notificationSound);
		if(settingsObject.gender != null) settings2.putString("gender", settingsObject.gender.toString());
		if(settingsObject.maxResults != null) settings2.putInt("speechrecognizerMaxResult", settingsObject.maxResults);

		settings2.commit();
	
	}
	
}
