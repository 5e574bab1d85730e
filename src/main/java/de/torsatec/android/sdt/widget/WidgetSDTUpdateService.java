/*
 * A started service that rebuilds this app's home-screen widget in response to intents sent to it,
 * then stops itself after each command. onStartCommand dispatches on the intent's action, or on an
 * action extra, to onEnabled, onReceive or onUpdate. onUpdate rebuilds every listed widget id and
 * pushes the result with updateAppWidget. onReceive edits only the views an event touches and
 * pushes them with partiallyUpdateAppWidget to every widget of WidgetSDTUpdateServiceProvider; a
 * failure there falls back to a full rebuild. The theme tables, preferences, clipboard helper,
 * last handled action and the two connectivity flags are static, so they outlive a single service
 * instance. The RemoteViews object is cached per instance and keeps collecting edits until the
 * chosen layout changes.
 */
package de.torsatec.android.sdt.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RemoteViews;

import de.torsatec.android.compat.clipboard.ClipboardCompat;
import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;

public class WidgetSDTUpdateService extends Service {
    /**
     * Log tag passed to every Log call in this class; most calls first check isLoggable against
     * it.
     */
    private static final String WSDTS = "WSDTUS";
    /**
     * Created lazily by getPreferences and then shared by all instances, so the first caller's
     * context is the one it keeps.
     */
    private static PreferenceStore preferences = null;
    /**
     * Maps a theme style resource id to a widget layout resource id. Read by getLayoutForTheme,
     * which uses widget_layout_full_app for themes that have no entry.
     */
    static final SparseIntArray fullLayoutsStandard = new SparseIntArray();
    /**
     * Same mapping for the v10 layouts, read by getLayoutV10ForTheme, which uses
     * widget_layout_full_app_v10 for themes that have no entry.
     */
    static final SparseIntArray fullLayoutsV10 = new SparseIntArray();
    /**
     * Package-visible table from theme style to text color resource, filled in the static block.
     */
    static final SparseIntArray textColors = new SparseIntArray();

    /**
     * Single clipboard helper shared across instances. setupClipboardListener stops the previous
     * one and replaces it on each call.
     */
    static ClipboardCompat clipboardCompat;

    /**
     * Action handled by the previous onReceive call, set in its finally block. onUpdate resets it
     * to empty, and it starts empty so the equals checks have a value before the first receive.
     */
    private static String lastAction = "";
    /**
     * Theme to mic icon used while recording, and below while idle; setMicButton picks from one
     * map or the other by state. Both maps are filled in the constructor.
     */
    private static final SparseIntArray micIconRecording = new SparseIntArray();
    private static final SparseIntArray micIconIdle = new SparseIntArray();
    /**
     * Cached connectivity results. applyProgressState changes the mic's enabled state only when at
     * least one of them is true. onEnabled and onUpdate refresh them, and so does a connectivity
     * broadcast that reports a changed internet state.
     */
    private static boolean internetAvailable = false;
    private static boolean googleNowUsable = false;
    /**
     * Created on first use by getListUpdater and kept for the life of this instance.
     */
    private WidgetListUpdater listUpdater;
    /**
     * Reused by getCachedViews while its layout id still matches the current theme's layout.
     */
    private RemoteViews cachedViews;

    static {
        // Each translucent widget theme and its matching app theme map to the same layout
        // resource.
        fullLayoutsStandard.put(R.style.WidgetThemeStandardTranslucentNew, R.layout.widget_layout_full_app_s);
        fullLayoutsStandard.put(R.style.WidgetThemeLightTranslucentNew, R.layout.widget_layout_full_app_l);
        fullLayoutsStandard.put(R.style.WidgetThemeDarkTranslucentNew, R.layout.widget_layout_full_app_d);
        fullLayoutsStandard.put(R.style.ThemeStandardNew, R.layout.widget_layout_full_app_s);
        fullLayoutsStandard.put(R.style.ThemeLightNew, R.layout.widget_layout_full_app_l);
        fullLayoutsStandard.put(R.style.ThemeDarkNew, R.layout.widget_layout_full_app_d);

        fullLayoutsV10.put(R.style.WidgetThemeStandardTranslucentNew, R.layout.widget_layout_full_app_v10_s);
        fullLayoutsV10.put(R.style.WidgetThemeLightTranslucentNew, R.layout.widget_layout_full_app_v10_l);
        fullLayoutsV10.put(R.style.WidgetThemeDarkTranslucentNew, R.layout.widget_layout_full_app_v10_d);
        fullLayoutsV10.put(R.style.ThemeStandardNew, R.layout.widget_layout_full_app_v10_s);
        fullLayoutsV10.put(R.style.ThemeLightNew, R.layout.widget_layout_full_app_v10_l);
        fullLayoutsV10.put(R.style.ThemeDarkNew, R.layout.widget_layout_full_app_v10_d);

        // Light themes map to black text; the standard and dark themes map to white.
        textColors.put(R.style.WidgetThemeStandardTranslucentNew, R.color.white);
        textColors.put(R.style.WidgetThemeLightTranslucentNew, R.color.black);
        textColors.put(R.style.WidgetThemeDarkTranslucentNew, R.color.white);
        textColors.put(R.style.ThemeStandardNew, R.color.white);
        textColors.put(R.style.ThemeLightNew, R.color.black);
        textColors.put(R.style.ThemeDarkNew, R.color.white);
    }

    /**
     * The tables are static, so each new instance puts the same keys again. SparseIntArray.put
     * replaces the existing values, so the contents stay the same.
     */
    public WidgetSDTUpdateService() {
        micIconRecording.put(R.style.WidgetThemeDarkTranslucentNew, R.drawable.widget_ic_mic_d);
        micIconRecording.put(R.style.WidgetThemeLightTranslucentNew, R.drawable.widget_ic_mic_l);
        micIconRecording.put(R.style.WidgetThemeStandardTranslucentNew, R.drawable.widget_ic_mic_s);
        micIconRecording.put(R.style.ThemeDarkNew, R.drawable.widget_ic_mic_d);
        micIconRecording.put(R.style.ThemeLightNew, R.drawable.widget_ic_mic_l);
        micIconRecording.put(R.style.ThemeStandardNew, R.drawable.widget_ic_mic_s);

        micIconIdle.put(R.style.WidgetThemeDarkTranslucentNew, R.drawable.widget_ic_mic_d);
        micIconIdle.put(R.style.WidgetThemeLightTranslucentNew, R.drawable.widget_ic_mic_l);
        micIconIdle.put(R.style.WidgetThemeStandardTranslucentNew, R.drawable.widget_ic_mic_s);
        micIconIdle.put(R.style.ThemeDarkNew, R.drawable.widget_ic_mic_d);
        micIconIdle.put(R.style.ThemeLightNew, R.drawable.widget_ic_mic_l);
        micIconIdle.put(R.style.ThemeStandardNew, R.drawable.widget_ic_mic_s);
    }

    /**
     * Returns null, so clients cannot bind to this service; it is used only through startService
     * commands.
     */
    @Override
    public IBinder onBind(final Intent arg0) {
        return null;
    }

    /**
     * Takes the action from the intent, or from the action extra when the intent has no action. It
     * then runs onEnabled, onReceive or onUpdate, and any other action does nothing. Exceptions
     * are logged at verbose level only. stopSelf in the finally block ends the service after every
     * command, whatever happened, and the return value comes from the superclass.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        try {
            AppWidgetManager gm = AppWidgetManager.getInstance(getApplicationContext());
            String action = intent.getAction();
            // Intents without an action carry the dispatch key in this extra instead.
            if(action == null) {
                action = intent.getStringExtra("de.torsatec.android.sdt.widget.EXTRA_APP_WIDGET_ACTION");
            }
            // The literal goes first, but compareTo(null) still throws when neither source gives
            // an action, and the catch below absorbs that.
            if("de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_ENABLE".compareTo(action) == 0) {
                onEnabled(getApplicationContext());
            } else if("de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_RECEIVE".compareTo(action) == 0) {
                onReceive(getApplicationContext(), intent);
            } else if("de.torsatec.android.sdt.widget.APP_WIDGET_ACTION_UPDATE".compareTo(action) == 0) {
                // If this extra is missing, the null array makes onUpdate throw when it reads the
                // array's length, which ends up in the catch below.
                int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                onUpdate(getApplicationContext(), gm, appWidgetIds);
            }
        } catch (Exception ex) {
            if (Log.isLoggable(WSDTS, Log.VERBOSE)) {
                Log.v(WSDTS, "onStartCommand - ", ex);
            }
        } finally {
            // Runs even after a failed dispatch, so each start command handles exactly one intent.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private String getActionExtra(final Intent intent) {
        return intent.getStringExtra("de.torsatec.android.sdt.widget.EXTRA_APP_WIDGET_ACTION");
    }

    /**
     * Recomputes the layout id on each call. A theme change that selects a different layout drops
     * the cached views, together with every edit they had collected, and starts from a fresh
     * RemoteViews for that layout.
     */
    private RemoteViews getCachedViews(final Context context) {
        int layoutId = getLayoutId(context);
        if (cachedViews == null || cachedViews.getLayoutId() != layoutId) {
            cachedViews = new RemoteViews(context.getPackageName(), layoutId);
        }
        return cachedViews;
    }

    /**
     * Below Honeycomb it throws on purpose so that the catch logs a debug note. Any other
     * exception while building WidgetRemoteListUpdater is logged as an error. In both cases the
     * null check afterwards falls back to WidgetSimpleListUpdater, so a non-null updater is
     * returned.
     */
    private WidgetListUpdater getListUpdater() {
        if (listUpdater == null) {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    throw new Exception("Unsupported SDK Version: " + Build.VERSION.SDK_INT);
                }
                listUpdater = new WidgetRemoteListUpdater();
            } catch (Exception ex) {
                if (Log.isLoggable(WSDTS, Log.ERROR) || Log.isLoggable(WSDTS, Log.DEBUG)) {
                    // String.valueOf turns a null message into "null", so startsWith cannot throw
                    // here.
                    if (String.valueOf(ex.getMessage()).startsWith("Unsupported SDK Version")) {
                        Log.d(WSDTS, ex.getMessage() + " for WidgetSDTRemoteViewListNewApi will use WidgetSDTRemoteViewListOldApi instead.");
                    } else {
                        Log.e(WSDTS, "getRemoteViewList - ", ex);
                    }
                }
            }
            if (listUpdater == null) {
                listUpdater = new WidgetSimpleListUpdater();
            }
        }
        return listUpdater;
    }

    /**
     * Builds FullVersionPreferences once; later calls return the same object whatever context they
     * pass.
     */
    private static PreferenceStore getPreferences(final Context context) {
        if (preferences == null) {
            preferences = new FullVersionPreferences(context);
        }
        return preferences;
    }

    /**
     * Clears the primary clip through the shared helper. When no helper exists yet, it first
     * creates one and starts it listening for this widget.
     */
    private void clearClipboard(final Context context, final int appWidgetId, final RemoteViews views) {
        if (clipboardCompat == null) {
            setupClipboardListener(context, appWidgetId, views);
        }
        if (clipboardCompat != null) {
            clipboardCompat.clearPrimaryClip();
        }
    }

    /**
     * Stops any previous helper first so that only one listens at a time. A failure while stopping
     * is only logged, so a new helper is still created. The new listener receives this service,
     * the widget id, the context and the views.
     */
    private void setupClipboardListener(final Context context, final int appWidgetId, final RemoteViews views) {
        try {
            if (clipboardCompat != null) {
                clipboardCompat.stopListening();
            }
        } catch (Exception e) {
            if (Log.isLoggable(WSDTS, Log.ERROR)) {
                Log.e(WSDTS, "setupClipboardListener - ", e);
            }
        }

        clipboardCompat = new ClipboardCompat(context, new ClipboardWidgetListener(this, appWidgetId, context, views));
        clipboardCompat.startListening();
    }

    /**
     * Runs the same steps as updateFullWidget: mic in idle state, every button's click intent,
     * clear-button visibility, then list setup through the list updater.
     */
    private void updateCompactWidget(final Context context, final int appWidgetId, final RemoteViews views) {
        setMicButton(appWidgetId, false, views, context);
        setupActionButtons(appWidgetId, views, context);
        updateClearButton(views, context);

        getListUpdater().setupList(appWidgetId, views, context);
    }

    private void updateFullWidget(final Context context, final int appWidgetId, final RemoteViews views) {
        setMicButton(appWidgetId, false, views, context);
        setupActionButtons(appWidgetId, views, context);
        updateClearButton(views, context);

        getListUpdater().setupList(appWidgetId, views, context);
    }

    /**
     * Primes the shared preferences and the two connectivity flags, which later decide whether the
     * mic button can be enabled.
     */
    public void onEnabled(final Context context) {
        if (Log.isLoggable(WSDTS, Log.VERBOSE)) {
            Log.v(WSDTS, "onEnabled - ");
        }
        getPreferences(context);

        // initially check internet state
        internetAvailable = InternetBroadcastReceiver.isInternetAvailable(context);
        googleNowUsable = GoogleAppChecker.isGoogleNowUsable(context);
    }

    /**
     * Rebuilds each id in turn on the shared cached views and pushes the full views with
     * updateAppWidget. An error inside one widget's build is logged, and the finally block still
     * pushes whatever was set before the error. An error outside that inner block, such as
     * updateAppWidget throwing, is caught by the outer handler and ends the loop for the remaining
     * ids. Resetting lastAction here means a config change that led to this rebuild is not
     * replayed.
     */
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        if (Log.isLoggable(WSDTS, Log.DEBUG)) {
            Log.d(WSDTS, "onUpdate - ");
        }
        // A null array throws here, before any try, so the caller's handler receives the
        // exception.
        int count = appWidgetIds.length;
        lastAction = "";
        // an unexpected error stops updating the remaining widgets
        try {
            for (int index = 0; index < count; index++) {
                int appWidgetId = appWidgetIds[index];
                if (Log.isLoggable(WSDTS, Log.DEBUG)) {
                    Log.d(WSDTS, "onUpdate - AppWidgetId:" + appWidgetId);
                }

                // Every id gets the same layout id and the same cached RemoteViews object, because
                // both depend only on the theme.
                int layoutId = getLayoutId(context);
                RemoteViews views = getCachedViews(context);

                try {
                    CalendarAppChooser.createChooserState(context);
                    getPreferences(context);

                    // initially check internet state
                    internetAvailable = InternetBroadcastReceiver.isInternetAvailable(context);
                    googleNowUsable = GoogleAppChecker.isGoogleNowUsable(context);

                    // The full branch runs only when the layout is the generic
                    // widget_layout_full_app, which getLayoutForTheme returns for a theme with no
                    // table entry. Themed and v10 layouts take the compact branch.
                    boolean isFullLayout = layoutId == R.layout.widget_layout_full_app;
                    if (isFullLayout) {
                        updateFullWidget(context, appWidgetId, views);
                    } else {

                        updateCompactWidget(context, appWidgetId, views);
                    }
                    // The listener is rebuilt for each id, so with several widgets it ends up
                    // bound to the last id in the array.
                    setupClipboardListener(context, appWidgetId, views);
                } catch (Exception ex) {
                    if (Log.isLoggable(WSDTS, Log.ERROR)) {
                        Log.e(WSDTS, "onUpdate - appWidgetId:" + appWidgetId, ex);
                    }
                } finally {
                    // In the finally block, so a widget is pushed even after a partial build
                    // failure.
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
        } catch (Exception ex) {
            if (Log.isLoggable(WSDTS, Log.ERROR)) {
                Log.e(WSDTS, "onUpdate - ", ex);
            }
        }
    }

    /**
     * Chooses the standard themed layout on Honeycomb and later when the WidgetSDTService class
     * can be loaded. Otherwise both remaining branches return the v10 themed layout. Example: on a
     * newer device with the class present and ThemeDarkNew active, the result is
     * widget_layout_full_app_d.
     */
    static int getLayoutId(final Context context) {
        boolean hasService = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            hasService = true;
        }

        if (hasService) {
            try {
                // Class.forName never returns null; a missing class surfaces as
                // ClassNotFoundException, which the catch turns into hasService = false.
                if (Class.forName("de.torsatec.android.sdt.widget.WidgetSDTService") == null) {
                    hasService = false;
                }
            } catch (Exception ex) {
                hasService = false;
                if (Log.isLoggable(WSDTS, Log.ERROR)) {
                    Log.e(WSDTS, "onUpdate - ", ex);
                }
            }
        }

        if (hasService) {
            return getLayoutForTheme(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return getLayoutV10ForTheme(context);
        }
        return getLayoutV10ForTheme(context);
    }

    /**
     * The indexOfKey check is needed because SparseIntArray.get returns 0 for a missing key.
     * Example: ThemeLightNew gives widget_layout_full_app_l, and an unlisted theme gives
     * widget_layout_full_app.
     */
    private static int getLayoutForTheme(final Context context) {
        int theme = ThemeUtils.getThemeResId(context);
        return fullLayoutsStandard.indexOfKey(theme) >= 0 ? fullLayoutsStandard.get(theme) : R.layout.widget_layout_full_app;
    }

    /**
     * Same lookup on the v10 table. Example: WidgetThemeDarkTranslucentNew gives
     * widget_layout_full_app_v10_d.
     */
    private static int getLayoutV10ForTheme(final Context context) {
        int theme = ThemeUtils.getThemeResId(context);
        return fullLayoutsV10.indexOfKey(theme) >= 0 ? fullLayoutsV10.get(theme) : R.layout.widget_layout_full_app_v10;
    }

    /**
     * Reads the action only from the action extra and applies only the view edits that event needs
     * to the cached views. Any Throwable leads to a full rebuild of all widgets through
     * sendUpdateToAll. The finally block first replays a pending config change, then partially
     * updates every widget of the provider with the cached views, and finally stores the action in
     * lastAction. An action that no branch matches changes nothing but is still pushed and
     * remembered.
     */
    public void onReceive(final Context context, final Intent intent) {
        RemoteViews views = getCachedViews(context);
        String action = getActionExtra(intent);
        try {
            Log.d(WSDTS, "onReceive called with " + action);
            Log.d(WSDTS, "onReceive - last action was: " + lastAction);
            // Falls back to INVALID_APPWIDGET_ID, which the button intents built below then carry
            // as their widget id.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.v(WSDTS, "onReceive - appWidgetId=" + appWidgetId);
            // Acts only when the freshly read internet state, held in oldState, differs from the
            // cached flag. The mic is then enabled when the Google app is usable, and otherwise
            // follows internet availability. Example: internet goes from false to true while the
            // Google app is unusable, so the mic is enabled.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) || action.compareTo(ConnectivityManager.CONNECTIVITY_ACTION) == 0) {
                boolean oldState = InternetBroadcastReceiver.isInternetAvailable(context);
                if (internetAvailable != oldState) {
                    internetAvailable = oldState;
                    googleNowUsable = GoogleAppChecker.isGoogleNowUsable(context);
                    if (googleNowUsable) {
                        views.setBoolean(R.id.widget_full_app_button_microphone, "setEnabled", true);
                    } else {
                        views.setBoolean(R.id.widget_full_app_button_microphone, "setEnabled", internetAvailable);
                    }
                }

            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_LIST_CLEAR")) {
                // The table is cleared before the list and clear button are refreshed, so both
                // read the emptied data.
                WidgetDatabase.clearTable(context);
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_ENDED")) {
                setMicButton(appWidgetId, false, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_RESULT")) {
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_START")) {
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_STARTED")) {
                setMicButton(appWidgetId, true, views, context);
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_STOP")) {
                setMicButton(appWidgetId, false, views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_EVENT_DELETED")) {
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_EVENT_SAVED")) {
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CONFIG_CHANGED")) {
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_CALLED")) {
                // The only branch that passes true: the progress bar is shown and the mic is
                // hidden, and also disabled when a connectivity flag allows.
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
                updateProgressState(appWidgetId, views, context, true);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_STARTED")) {
                // Leaves the progress state as it is, unlike the neighbouring branches.
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);

            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_CANCELLED")) {
                updateProgressState(appWidgetId, views, context, false);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_ACTION_FINISHED")) {
                updateProgressState(appWidgetId, views, context, false);
                if (lastAction.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CONFIG_CHANGED")) {
                    sendUpdateToAll(context, intent, views);
                }
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CLIPBOARD_CHANGED")) {
                // The broadcast's text-list extra decides whether the clipboard button is shown
                // and what its activity receives.
                setClipboardButton(appWidgetId, views, context, intent);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CLIPBOARD_CLEAR")) {
                clearClipboard(context, appWidgetId, views);
            } else if (action.equals("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CLIPBOARD_ACCEPTED")) {
                // Clears the clip before refreshing the list and the clear button.
                clearClipboard(context, appWidgetId, views);
                updateList(appWidgetId, views, context);
                updateClearButton(views, context);
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
                // Thrown on purpose so the catch below rebuilds every widget in full after a size
                // or options change.
                throw new Exception("Force to update all widgets because of the action:" + action);
            }
        } catch (Throwable ex) {
            if (Log.isLoggable(WSDTS, Log.ERROR)) {
                Log.e(WSDTS, "onReceive - ", ex);
            }
            // A full rebuild replaces whatever partial edits failed above.
            sendUpdateToAll(context, intent, views);
        } finally {
            // When the previous action was CONFIG_CHANGED, the widgets are rebuilt before the
            // partial update below is applied on top.
            if (sendUpdateIfLastActionWasConfigChange(context, intent, views)) {
                lastAction = "";
            }
            // The update is partial, so views that were not touched in this call keep their
            // earlier state on every widget of the provider.
            ComponentName thisWidget = new ComponentName(context, WidgetSDTUpdateServiceProvider.class);
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(thisWidget), views);
            // Runs even after a failure, so the next call always sees this action as the previous
            // one.
            lastAction = action;
        }
    }

    /**
     * Rebuilds every widget of the provider in-process by calling onUpdate with all of its ids.
     * Failures are only logged, and the method returns false in every case.
     */
    private boolean sendUpdateToAll(final Context context, final Intent intent, final RemoteViews views) {
        try {
            ComponentName thisWidget = new ComponentName(context, WidgetSDTUpdateServiceProvider.class);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            Log.d(WSDTS, "sendUpdateToAll - sending UPDATE cast...");
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(thisWidget));
        } catch (Exception e) {
            if (Log.isLoggable(WSDTS, Log.ERROR)) {
                Log.e(WSDTS, "sendUpdateToAll - ", e);
            }
        }

        return false;
    }

    /**
     * Acts only when lastAction equals CONFIG_CHANGED, ignoring case. It pushes the current views
     * to the intent's widget id (0 when the extra is absent), rebuilds that id with onUpdate, then
     * rebuilds all widgets. It returns false in every case.
     */
    private boolean sendUpdateIfLastActionWasConfigChange(final Context context, final Intent intent, final RemoteViews views) {
        if ("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_CONFIG_CHANGED".compareToIgnoreCase(lastAction) == 0) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

            appWidgetManager.updateAppWidget(appWidgetId, views);

            int[] appWidgetIds = { appWidgetId };

            Log.d(WSDTS, "sendUpdateIfLastActionWasConfigChange - sending UPDATE cast...");
            onUpdate(context, appWidgetManager, appWidgetIds);

            sendUpdateToAll(context, intent, views);
        }

        return false;
    }

    /**
     * Delegates to whichever list updater getListUpdater chose for this instance.
     */
    private void updateList(final int appWidgetId, final RemoteViews views, final Context context) {
        getListUpdater().updateList(appWidgetId, views, context);
    }

    private void setEmptyState(final RemoteViews views, final Context context, boolean visible) {
    }

    /**
     * The flag named visible is true when there are no texts (null or an empty list), and then the
     * clear button is hidden. With at least one text the button is shown.
     */
    private void updateClearButton(final RemoteViews views, final Context context) {
        List<String> texts = WidgetDatabase.loadTexts(context, -1);
        boolean visible = texts == null || texts.isEmpty();
        views.setViewVisibility(R.id.widget_clear_button, visible ? View.INVISIBLE : View.VISIBLE);
        setEmptyState(views, context, false);
    }

    /**
     * Shows the clipboard button only when the given intent carries the clipboard text-list extra,
     * and forwards that list to the clipboard activity. A null intent, which
     * setDefaultClipboardButton passes, hides the button.
     */
    private void setClipboardButton(final int appWidgetId, final RemoteViews views, final Context context, final Intent clipboardIntent) {
        Intent startClipboardActivity = new Intent(context, WidgetSDTClipboardActivity.class);

        boolean visible = false;
        if (clipboardIntent != null) {
            ArrayList<String> stringArrayListExtra = clipboardIntent.getStringArrayListExtra("de.torsatec.android.sdt.widget.EXTRA_WIDGET_SDT_CLIPBOARD_TEXT_LIST");
            if (stringArrayListExtra != null) {
                startClipboardActivity.putStringArrayListExtra("de.torsatec.android.sdt.widget.EXTRA_WIDGET_SDT_CLIPBOARD_TEXT_LIST", stringArrayListExtra);
                visible = true;
            }
        }
        views.setViewVisibility(R.id.widget_action_button_clipboard, visible ? View.VISIBLE : View.INVISIBLE);

        // The click intent is set whether or not the button is visible.
        views.setOnClickPendingIntent(R.id.widget_action_button_clipboard, createActivityIntent(appWidgetId, startClipboardActivity, context));
    }

    /**
     * Package-visible entry that runs setClipboardButton on the given service and pushes the
     * result to one widget only, as a partial update.
     */
    static void updateWidgetAfterClear(final WidgetSDTUpdateService service, final int appWidgetId, final RemoteViews views, final Context context, final Intent clipboardIntent) {
        service.setClipboardButton(appWidgetId, views, context, clipboardIntent);
        AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, views);
    }

    /**
     * While recording, a click broadcasts SPEECH_STOP to the provider. Otherwise a click launches
     * WidgetSDTActivity. The icon is looked up by theme and defaults to widget_ic_mic_s for a
     * theme with no entry.
     */
    private void setMicButton(final int appWidgetId, boolean recording, final RemoteViews views, final Context context) {
        int icon = R.drawable.widget_ic_mic_s;
        int theme = ThemeUtils.getThemeResId(context);
        int recordingIcon = micIconRecording.indexOfKey(theme) >= 0 ? micIconRecording.get(theme) : R.drawable.widget_ic_mic_s;
        int idleIcon = micIconIdle.indexOfKey(theme) >= 0 ? micIconIdle.get(theme) : R.drawable.widget_ic_mic_s;

        PendingIntent createActivityIntent;
        if (recording) {
            icon = recordingIcon;
            views.setImageViewResource(R.id.widget_full_app_button_microphone, icon);

            Intent startVoiceRecognitionIntent = new Intent(context, WidgetSDTUpdateServiceProvider.class);
            startVoiceRecognitionIntent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_SPEECH_STOP");
            createActivityIntent = createBroadcastIntent(appWidgetId, startVoiceRecognitionIntent, context);
        } else {
            icon = idleIcon;
            views.setImageViewResource(R.id.widget_full_app_button_microphone, icon);
            Intent startVoiceRecognitionIntent = new Intent(context, WidgetSDTActivity.class);
            startVoiceRecognitionIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            // CLEAR_TASK takes effect only together with NEW_TASK, so each click starts the
            // activity in a fresh task.
            startVoiceRecognitionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            createActivityIntent = createActivityIntent(appWidgetId, startVoiceRecognitionIntent, context);
        }

        views.setOnClickPendingIntent(R.id.widget_full_app_button_microphone, createActivityIntent);

    }

    /**
     * A full rebuild sets every button's click intent again. It ends with the clipboard button
     * reset to hidden, because no clipboard text list is available here.
     */
    private void setupActionButtons(final int appWidgetId, final RemoteViews views, final Context context) {
        setupMainAppButton(appWidgetId, views, context);
        setupClearButton(appWidgetId, views, context);

        setupSettingsButton(appWidgetId, views, context);

        setupCalendarButton(appWidgetId, views, context);

        setDefaultClipboardButton(appWidgetId, views, context);

    }

    /**
     * Setup the main application launcher button.
     *
     * @param context
     *            the application context
     * @param views
     *            the widget remote view
     */
    private void setupMainAppButton(final int appWidgetId, final RemoteViews views, final Context context) {
        // The main intent is built from this service rather than from the passed context.
        Intent createMainIntent = AppIntents.createMainIntent(this);
        views.setOnClickPendingIntent(R.id.widget_action_button_start_main_app, createActivityIntent(appWidgetId, createMainIntent, context));
    }

    private void setDefaultClipboardButton(final int appWidgetId, final RemoteViews views, final Context context) {
        setClipboardButton(appWidgetId, views, context, null);
    }

    private void setupClearButton(final int appWidgetId, final RemoteViews views, final Context context) {
        // Broadcasts LIST_CLEAR to the provider, the same action that onReceive handles by
        // clearing the table.
        Intent clearIntent = new Intent(context, WidgetSDTUpdateServiceProvider.class);
        clearIntent.setAction("de.torsatec.android.sdt.widget.ACTION_WIDGET_SDT_LIST_CLEAR");

        PendingIntent createBroadcastIntent = createBroadcastIntent(appWidgetId, clearIntent, context);
        views.setOnClickPendingIntent(R.id.widget_clear_button, createBroadcastIntent);
    }

    private void setupCalendarButton(final int appWidgetId, final RemoteViews views, final Context context) {
        Intent calendarIntent = new Intent(context, WidgetSDTCalendarActivity.class);
        calendarIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent createActivityIntent = createActivityIntent(appWidgetId, calendarIntent, context);

        views.setOnClickPendingIntent(R.id.widget_action_button_open_calendar, createActivityIntent);
    }

    private void setupSettingsButton(final int appWidgetId, final RemoteViews views, final Context context) {
        Intent settingsIntent = new Intent(context, WidgetSDTConfigActivity.class);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent createActivityIntent = createActivityIntent(appWidgetId, settingsIntent, context);
        views.setOnClickPendingIntent(R.id.widget_action_button_open_settings, createActivityIntent);
    }

    /**
     * Processing shows the progress bar and hides the mic, and idle does the reverse. The enabled
     * state is set to !processing only when a connectivity flag is true; otherwise it keeps the
     * value the connectivity branch gave it. Example: processing false with internet available
     * gives a hidden bar and a visible, enabled mic.
     */
    private static void applyProgressState(final int appWidgetId, final RemoteViews views, final Context context, final boolean processing) {
        views.setViewVisibility(R.id.widget_full_app_button_microphone_progressbar, processing ? View.VISIBLE : View.INVISIBLE);
        if (internetAvailable || googleNowUsable) {
            views.setBoolean(R.id.widget_full_app_button_microphone, "setEnabled", !processing);
        }
        views.setViewVisibility(R.id.widget_full_app_button_microphone, processing ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Package-visible wrapper so other classes can toggle the progress state on given views.
     */
    static void updateProgressState(final int appWidgetId, final RemoteViews views, final Context context, final boolean processing) {
        applyProgressState(appWidgetId, views, context, processing);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent that matches this
     * intent (extras are not part of the match) and replaces its extras with these. IMMUTABLE
     * keeps the sender from filling in more data.
     */
    private static PendingIntent createBroadcastIntent(final int appWidgetId, final Intent data, final Context context) {
        data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return PendingIntent.getBroadcast(context, 0, data, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Each activity launched from a widget button is kept out of the recents list.
     */
    private static PendingIntent createActivityIntent(final int appWidgetId, final Intent data, final Context context) {
        data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        data.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // FLAG_CANCEL_CURRENT with the widget id as request code replaces any earlier activity
        // PendingIntent of the same widget that matches this intent, so every button's click
        // carries the extras set in this pass.
        return PendingIntent.getActivity(context, appWidgetId, data, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Package-visible builder for edit activities, with request code 0 and FLAG_UPDATE_CURRENT. On
     * API 14 and 15 only EXCLUDE_FROM_RECENTS is added; other versions also add NO_HISTORY so the
     * activity does not stay in the back stack. The intent is mutable so that fill-in data
     * supplied at click time can be merged into it.
     */
    static PendingIntent createPendingEditIntent(int appWidgetId, Intent intent, Context context) {
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

}
