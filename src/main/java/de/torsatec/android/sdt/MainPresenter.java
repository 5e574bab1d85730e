package de.torsatec.android.sdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.VoiceController;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.transition.PushCardAnimations;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.view.NStartButtonView;
import de.torsatec.android.vactions.view.ViewType;
import de.torsatec.android.vactions.voice.Callback;
import de.torsatec.android.vactions.voice.OnlineTtsCheckTask;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.android.vactions.voice.SettingsListener;
import de.torsatec.android.vactions.voice.StandardVoiceCommands;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.sdt.ad.R;

import java.io.Serializable;

/**
 * Controller fuer die Hauptansicht.
 * 
 */
public class MainPresenter implements Serializable {
	/**
	 * Marked Serializable, although it holds the activity and a Handler.
	 */
	private static final long serialVersionUID = 2489567226932410369L;
	final ActionBarActivity activity;
	/**
	 * Bound to the main looper, so posted runnables run on the UI thread.
	 */
	private final Handler handler;
	PreferenceStore settings;
	final SettingsController settingsHolder;
	final MenuHandler dataHolder;
	final NavigationDrawer uiHolder;
	final EventActionHandler appHolder;
	final ActionDispatcher navigator;
	final DialogHelper sdtHolder;
	final StartScreenController adapter;
	final ShortcutBar tutorial;
	final VoiceInputLauncher ui;
	final ClipboardBar gesture;
	final WizardController toolbar;
	final PushCardAnimations animations;
	final StatusController dialogs;
	FeedbackHistory panel;
	VolumeObserver speech;
	TutorialController prompt;

	NStartButtonView startButton = null;
	VoiceController controller;
	private OnlineTtsCheckTask loadTask;
	private SettingsListener listener;
	private ActionEventListener eventListener;
	boolean initialized;

	/**
	 * Starts true, so the bottom bar methods do nothing until something clears it.
	 */
	boolean paused = true;

	/**
	 * Counts calls to onRetry; the upgrade dialog appears on the fourth call.
	 */
	int retryCount = 0;

	/**
	 * Erzeugt einen View-Controller
	 * 
	 * @param activity
	 *            die aufrufende {@link ActionBarActivity}
	 * @param store
	 *            die zu nutzenden Einstellungen
	 */
	public MainPresenter(final ActionBarActivity activity, final PreferenceStore store) {
		this.activity = activity;
		// The handler must exist before VolumeObserver is built, because that observer receives
		// it.
		handler = new Handler(this.activity.getMainLooper());
		this.settings = store;
		settingsHolder = new SettingsController(activity, this);
		dataHolder = new MenuHandler(activity, this);
		uiHolder = new NavigationDrawer(activity, this);
		appHolder = new EventActionHandler(activity, this);
		navigator = new ActionDispatcher(activity, this);
		sdtHolder = new DialogHelper(activity, this);
		adapter = new StartScreenController(activity, this);
		tutorial = new ShortcutBar(activity, this);
		ui = new VoiceInputLauncher(activity, this);
		gesture = new ClipboardBar(activity, this);
		toolbar = new WizardController(activity, this);
		animations = new PushCardAnimations(activity);
		dialogs = new StatusController(activity, this);
		panel = new FeedbackHistory(activity, this);
		speech = new VolumeObserver(activity, handler, this);
		prompt = new TutorialController(activity, this);
	}

	/**
	 * Initialisiert den Controller
	 */
	void initialize() {
		// A non-null controller means initialization already ran, so repeat calls do nothing.
		if (null == controller) {
			// Settings load first, because initController reads the locale from them.
			initSettings();
			initController();
			// Response handlers can only be registered once the controller exists.
			registerEvents(controller);
			// startLoad needs the controller, so it must come after initController.
			startLoad();
			loadInitialData();
			startTour();
			final Runnable runnable = new InitRunnable(this);
			// With the EULA accepted, the rest of the setup is posted to the next loop pass.
			// Otherwise it runs only after the user accepts.
			if (settingsHolder.settings.eulaAccepted == true) {
				postDelayed(runnable, 0);
			} else {
				// The window background is made transparent behind the EULA dialog.
				activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				final AlertDialog.Builder dialogBuilder = FullVersionDialogs.createDialogBuilder(activity);
				dialogBuilder.setTitle(R.string.eula_title);
				dialogBuilder.setMessage(Html.fromHtml(AppIntents.getEulaHtml(activity)));
				// The dialog cannot be cancelled, so the user must either accept or quit.
				dialogBuilder.setCancelable(false);
				dialogBuilder.setPositiveButton(R.string.eula_ok, new DialogConfirmListener(this, runnable));
				dialogBuilder.setNegativeButton(R.string.eula_beenden, new DialogFinishListener(this));
				dialogBuilder.show();
			}
		}
	}

	/**
	 * Startet die Einstellungen
	 */
	private void initSettings() {
		settingsHolder.loadSettings();
		settingsHolder.loadIntentState();
	}

	/**
	 * Initialisiert den {@link VoiceController}
	 */
	private void initController() {
		final EmptyQueryCallback delegate = new EmptyQueryCallback(this);
		controller = new VoiceController(activity, settingsHolder.settings.locale, delegate);
		controller.setCommands(new StandardVoiceCommands(activity.getResources()));
		controller.restoreSettings();
		listener = new ButtonModeResultCallback(this);
		controller.setListener(listener);
		eventListener = new SpeechEventListener(this);
		controller.registerObserver(eventListener);
	}

	/**
	 * Registriert die Handler fuer die Sprachantworten.
	 * 
	 * @param controller
	 *            der zu nutzende Controller
	 */
	private void registerEvents(final VoiceController controller) {
		// One RecognizerTask serves all listen and ask responses. Only ASK_PLACE goes to the
		// location search.
		final RecognizerTask handler = new RecognizerTask(this, controller);
		controller.registerCallback(VoiceResponses.LISTEN, handler);
		controller.registerCallback(VoiceResponses.SPEAK_NOW, handler);
		controller.registerCallback(VoiceResponses.ASK_DATE, handler);
		controller.registerCallback(VoiceResponses.ASK_TIME, handler);
		controller.registerCallback(VoiceResponses.ASK_DESCRIPTION, handler);
		controller.registerCallback(VoiceResponses.ASK_DESCRIPTION_ALT, handler);
		final LocationSearchTask wrapper = new LocationSearchTask(this, controller);
		controller.registerCallback(VoiceResponses.ASK_PLACE, wrapper);
	}

	/**
	 * Ladet die Initialdaten.
	 */
	private void loadInitialData() {
		// Runs the dry run only while initialized is false.
		if (!initialized) {
			final DryRunTask task = new DryRunTask(this);
			task.execute();
		}
	}

	/**
	 * Erzeugt einen {@link PlayEventRunnable}.
	 * 
	 * @param event
	 *            das Event
	 * @return Runnable die ergebende Instanz
	 */
	static Runnable createEventRunnable(final MainPresenter owner, final EventWrapper event) {
		return new PlayEventRunnable(owner, event);
	}

	/**
	 * True for levels 4 and above; for example, 3 gives false and 4 gives true.
	 */
	static boolean exceedsThreshold(int level) {
		return level > 3;
	}

	/**
	 * Setzt den Modus der Verbindung
	 * 
	 * @param level
	 *            der Level
	 */
	void setModeLevel(final int level) {
		final boolean newMode = exceedsThreshold(level);
		if (settingsHolder.settings.textToSpeech == true) {
			final Settings sett = controller.getSettings();
			if (sett.tts.booleanValue() != newMode) {
				sett.tts = newMode ? true : false;
				final SettingsListener lst = listener;
				// The listener is detached while the settings are applied, so this change does not
				// fire its callback, and is then restored.
				controller.setListener(null);
				controller.applySettings(sett);
				controller.setListener(lst);
			}
			if (uiHolder.drawerReady != !newMode) {
				uiHolder.drawerReady = !newMode ? true : false;
				final Runnable runnable = new TtsToggleRunnable(this, newMode);
				// The UI update must run on the UI thread, because this method may be called from
				// another thread.
				activity.runOnUiThread(runnable);
			}
		} else {
			// With TTS disabled in the settings, only the UI flag changes, through the quiet
			// runnable.
			if (uiHolder.drawerReady != !newMode) {
				uiHolder.drawerReady = !newMode ? true : false;
				final Runnable runnable = new TtsToggleQuietRunnable(this, newMode);
				activity.runOnUiThread(runnable);
			}
		}
	}

	/**
	 * Startet automatisch
	 */
	final void autoStart() {
		final FeatureGate manager = new FeatureGate(activity);
		final boolean enabled = manager.isEnabled();
		// A tour or action runs only once the flags are ready. Otherwise the start button is
		// disabled.
		if (!settingsHolder.flags.isReady()) {
			// Needs all of these: tour not yet shown, EULA accepted, feature enabled, and either
			// hints on or the tour forced.
			if (!settingsHolder.flags.isReady() && settingsHolder.settings.eulaAccepted && enabled &&
					(settingsHolder.settings.autoStart || settingsHolder.flags.autoStart)) {
				final Runnable runnable = new ActionDispatchRunnable(this);
				post(runnable);
			}
		} else {
			setButtonActive(false);
		}
	}

	/**
	 * Aktualisiert den Kalender
	 */
	void refreshCalendar() {
		dialogs.refreshStatus();
	}

	/**
	 * Gibt die Ressourcen frei.
	 */
	public void release() {
		// The pending load is cancelled before the controller is shut down and set to null,
		// because it holds a reference to the controller.
		cancelLoad();
		settingsHolder.saveSettings();
		if (null != controller) {
			controller.shutdown();
		}
		// Set to null so that initialize can set everything up again later.
		controller = null;
		navigator.dispose();
		appHolder.deleteTempFiles();
	}

	/**
	 * Bricht Ausstehendes ab und führt eine {@link ActionRequest} aus.
	 * 
	 * @param request
	 *            die Anfrage
	 * @param callback
	 *            der Callback
	 */
	public void dispatchEvent(final ActionRequest request, final Callback callback) {
		// Unlike playEvent, this first cancels whatever is pending.
		controller.cancelPending();
		controller.scheduleAppointmentWithCallback(request, callback);
	}

	/**
	 * Führt eine {@link ActionRequest} aus.
	 * 
	 * @param request
	 *            die Anfrage
	 * @param callback
	 *            der Callback
	 */
	public void playEvent(final ActionRequest request, final Callback callback) {
		// Queues the action without cancelling anything pending.
		controller.scheduleAppointmentWithCallback(request, callback);
	}

	/**
	 * Führt eine {@link ActionRequest} aus.
	 * 
	 * @param request
	 *            die Anfrage
	 */
	public void dispatch(ActionRequest request) {
		controller.scheduleAppointment(request);
	}

	/**
	 * Postet ein Event.
	 * 
	 * @param event
	 *            das Event
	 * @param callback
	 *            der Callback
	 */
	public void postEvent(final EventWrapper event, final Runnable callback) {
		if (null != event) {
			// Stamps the current calendar onto the event. A null event is passed on as is.
			event.setCalendarId(settingsHolder.settings.calendarList);
		}
		controller.runOnMatch(event, callback);
	}

	/**
	 * Postet ein Event
	 * 
	 * @param command
	 *            das Kommando
	 * @param event
	 *            das Event
	 */
	public void queueEvent(final VoiceCommand command, final EventWrapper event) {
		if (null != event) {
			event.setCalendarId(settingsHolder.settings.calendarList);
		}
		// The request has an empty response key, and the target has no recipient.
		final ActionRequest request = new ActionRequest("", event);
		final ActionTarget dest = new ActionTarget(null, request);
		navigator.onAction(dest, command);
	}

	/**
	 * Gibt den aktuellen Kalender zurueck
	 * 
	 * @return AppointmentFormatter der Kalender
	 */
	public AppointmentFormatter getFormatter() {
		return controller.getParser();
	}

	/**
	 * Verarbeitet das uebergebene Intent
	 * 
	 * @param intent
	 *            das Intent
	 */
	void handleIntent(final Intent intent) {
		// Intents are treated as a SPEAK_NOW request.
		final ActionTarget dest = new ActionTarget(null, new ActionRequest(VoiceResponses.SPEAK_NOW, null));
		eventListener.onResult(dest, intent);
	}

	/**
	 * Leitet eine Sprachanfrage an den Controller weiter
	 * 
	 * @param recipient
	 *            der Empfaenger
	 * @param params
	 *            die Optionen
	 */
	static void dispatchTo(final MainPresenter owner, final ActionTarget recipient, final String... params) {
		// A null or empty parameter list starts no search.
		if (null != params && params.length != 0) {
			final SearchResultsCallback callback = new SearchResultsCallback(owner, recipient);
			owner.controller.startParse(callback, params);
		}
	}

	/**
	 * Bricht die ausstehende Ladehandlung ab
	 */
	void cancelLoad() {
		if (null != loadTask) {
			// Interrupts a running check before the reference is dropped.
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Startet die Daten-Vorladung
	 */
	void startLoad() {
		// Only one online TTS check runs at a time.
		cancelLoad();
		PreferenceStore store = settings;
		loadTask = new OnlineTtsCheckTask(activity, controller, store.getCompat(), new BooleanResultCallback(this));
		loadTask.execute();
	}

	/**
	 * Startet das Prüfen der Optionen
	 */
	void startCheck() {
		// Nothing is requested once the activity is finishing or after the tour has been shown.
		if (!activity.isFinishing()) {
			ActionRequest request = new ActionRequest(VoiceResponses.SPEAK_NOW, null);
			if (!settingsHolder.flags.isReady()) {
				controller.scheduleAppointmentWithCallback(request, new ActionCallbackAdapter(this));
			}
		}
	}

	/**
	 * Setzt das Panel zurueck.
	 */
	void closePanel() {
		if (null != panel) {
			panel.reset();
		}
	}

	/**
	 * Richtet den Button fuer den Startscreen ein
	 */
	void setupStartButton() {
		// The layout must contain R.id.sdtbutton, or the calls that follow throw.
		startButton = (NStartButtonView) activity.findViewById(R.id.sdtbutton);
		startButton.setButtonMode(ViewType.togglebutton);
		startButton.setOnClickListener(new ButtonClickListener(this));
	}

	/**
	 * Benachrichtigt den Adapter, dass er die Position aktualisieren soll.
	 */
	void notifyChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Aktualisiert die Ansicht.
	 */
	void refreshAll() {
		adapter.refresh();
		uiHolder.invalidateMenu();
		hideBottomBar();
	}

	/**
	 * Aktualisiert die Bottom Bar
	 */
	void updateBottomBar() {
		if (paused) {
			return;
		}
		// A null or empty event list hides the bar.
		if (null != adapter.getEvents() && !adapter.getEvents().isEmpty()) {
			showBottomBar();
		} else {
			hideBottomBar();
		}
	}

	/**
	 * Zeigt den Bottom-Bar.
	 */
	void showBottomBar() {
		if (paused) {
			return;
		}
		final View bottomBar = activity.findViewById(R.id.main_layout_bottom_bar);
		// The push-down animation is started only when the bar is visible.
		if (bottomBar.getVisibility() == View.VISIBLE) {
			bottomBar.startAnimation(animations.pushDownOut);
		}
	}

	/**
	 * Versteckt den Bottom-Bar.
	 */
	void hideBottomBar() {
		if (paused) {
			return;
		}
		final View bottomBar = activity.findViewById(R.id.main_layout_bottom_bar);
		// The push-up animation is started only when the bar is not visible.
		if (bottomBar.getVisibility() != View.VISIBLE) {
			bottomBar.startAnimation(animations.pushUpIn);
		}
	}

	/**
	 * Laedt die Einstellungen neu.
	 */
	void reloadAll() {
		settingsHolder.loadSettings();
		applyDefaults();
	}

	/**
	 * Wendet Voreinstellungen an
	 */
	void applyDefaults() {
		applyCalendarState(settingsHolder);
	}

	/**
	 * Uebertraegt die Einstellungen des Snapshots auf den Controller
	 * 
	 * @param snapshot
	 *            der aktuelle Snapshot
	 */
	void applyCalendarState(final SettingsController snapshot) {
		if (null != snapshot) {
			// Starts from the controller's current settings and overwrites only the fields listed
			// below.
			Settings settings = controller.loadSettings();
			settings.speechDialog = snapshot.settings.googleVoiceSearchBox;
			settings.tts = snapshot.settings.textToSpeech;
			settings.ttsOnline = snapshot.settings.onlineSpeechOutput;
			settings.notificationSound = snapshot.settings.soundsEnabled;
			settings.locale = snapshot.settings.locale;
			settings.gender = snapshot.settings.speechVoice;
			settings.maxResults = snapshot.settings.voiceResultLimit;
			applySettings(settings);
		}
	}

	/**
	 * Behandelt eine Activity-Antwort
	 * 
	 * @param requestCode
	 *            der Requestcode
	 * @param resultCode
	 *            der Rueckgabe-Code
	 * @param data
	 *            die Rueckgabedaten
	 * @return {@code true}, wenn sie behandelt wurden, sonst {@code false}
	 */
	boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The handlers are tried in order and the first one that accepts the result stops the
		// chain, so two handlers must not share a request code.
		if (controller.handleActivityResult(requestCode, resultCode, data, null)) {
			return true;
		}
		if (dataHolder.handleActivityResult(requestCode, resultCode, data)) {
			return true;
		}
		if (navigator.onActivityResult(requestCode, resultCode, data)) {
			return true;
		}
		if (toolbar.onWizardResult(requestCode, resultCode, data)) {
			return true;
		}
		if (appHolder.handleActivityResult(requestCode, resultCode, data)) {
			return true;
		}
		// After a successful tutorial, the wizard is offered.
		if (prompt.onTutorialResult(requestCode, resultCode, data)) {
			if (resultCode == Activity.RESULT_OK) {
				// Wizard anbieten
				toolbar.startWizardIfNeeded();
			}
			return true;
		}
		return false;
	}

	/**
	 * Stoppt die Wiedergabe
	 */
	void cancelPlayback() {
		controller.cancelPending();
	}

	/**
	 * Wendet die uebergebenen Einstellungen an
	 * 
	 * @param settings
	 *            die Einstellungen
	 */
	void applySettings(final Settings settings) {
		controller.applySettings(settings);
	}

	/**
	 * Behandelt einen Retry. Erst nach einer mehrfachen Anzahl, laesst sich die Vollversion anbieten.
	 */
	void onRetry() {
		// After four retries the count resets and the upgrade dialog is shown. The
		// FULL_VERSION_ONLY response is requested every time.
		retryCount++;
		if (retryCount > 3) {
			retryCount = 0;
			((FullVersionPreferences) settings).showUpgradeDialog();
		}
		final ActionRequest request = new ActionRequest(VoiceResponses.FULL_VERSION_ONLY, null);
		controller.scheduleAppointment(request);
	}
	
	public void postDelayed(final Runnable runnable, final Integer delay) {
		// A null delay posts the runnable with no delay.
		if (null != delay) {
			handler.postDelayed(runnable, delay.intValue());
		} else {
			handler.post(runnable);
		}
	}

	public void post(final Runnable runnable) {
		postDelayed(runnable, null);
	}
	
    /**
     * Gibt die gespeicherten Ressourcen wieder frei.
     */
    public void destroy() {
    	// Removes every pending runnable on this handler, including a posted InitRunnable.
    	handler.removeCallbacksAndMessages(null);
		cancelPlayback();
	}
	
    /**
     * Aktualisiert die Shortcuts.
     */
    void startTour() {
    	tutorial.refreshShortcuts();
    }
    
    /**
     * Gibt zurueck, ob Events vorhanden sind
     * 
     * @return boolean
     * 		{@code true}, wenn Events vorhanden sind
     */
    boolean hasItems() {
    	// Reports the adapter's pending-action flag, not the size of the event list.
    	return adapter.isActionPending();
    }

    /** Intent-Aktion fuer Widget-Update-Events */
    private static final String ACTION_WIDGET_SDT_CONFIG_CHANGED = "de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CONFIG_CHANGED";
    /** Intent-Aktion fuer das App-Widget */
    private static final String ACTION_APPWIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    
	/**
	 * Sendet ein Widget-Update
	 */
	void sendWidgetUpdate() {
		Intent updateIntent = new Intent();
		updateIntent.setAction(ACTION_WIDGET_SDT_CONFIG_CHANGED);
		updateIntent.setPackage(activity.getPackageName());
		// Two separate broadcasts are sent: the app's own config-changed action and the standard
		// widget update action.
		activity.sendBroadcast(updateIntent);
		updateIntent = new Intent();
		updateIntent.setAction(ACTION_APPWIDGET_UPDATE);
		updateIntent.setPackage(activity.getPackageName());
		activity.sendBroadcast(updateIntent);
	}
	
	/**
	 * setupStartButton must have run first, or startButton is null.
	 */
	void setButtonActive(boolean state) {
		if (!state) {
			startButton.disableButton();
		} else {
			startButton.enableButton();
		}
	}
	
	/**
	 * Leitet Touch-Events weiter
	 * 
	 * @param event
	 *            Event
	 * @return {@code true}, wenn das Event behandelt wurde
	 */
	boolean onTouch(final MotionEvent event) {
		final boolean adapterConsumed = adapter.dispatchTouch(event);
		final boolean bar = gesture.isOutsideTouch(event);
		// Both handlers are always called, even when the first one already consumed the event.
		return adapterConsumed || bar;
	}
}
