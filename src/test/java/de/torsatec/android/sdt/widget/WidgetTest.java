/*
 * Drives the app's home-screen widgets end to end under Robolectric. Each test creates a widget
 * through the shadow AppWidgetManager, then services() runs the update-service intents that were
 * started, which redraws the widget views. Clicks on widget views yield started-activity intents.
 * The tests build those intents into real activities and hand results back through the shadow's
 * receiveResult. rows() rebuilds the list widget's rows through the widget's row factory, so
 * assertions read what is on screen. Per-test state is the AppHost and listId, and tearDown resets
 * the static full-version checker.
 */
package de.torsatec.android.sdt.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.torsatec.android.sdt.AppHost;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.sdt.speech.PackageNameChecker;
import de.torsatec.android.sdt.widget2.WidgetDatabase;
import de.torsatec.android.util.calendar.CalendarManager;
import de.torsatec.android.util.calendar.EventInfo;
import de.torsatec.sdt.ad.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** The home-screen widgets as a launcher hosts them: the provider's broadcasts start the update service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi", shadows = WidgetTest.PartialUpdates.class)
public class WidgetTest {

    /** A launcher merges a partial update into the widget's views; Robolectric's shadow drops it. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * Reapplies the partial views onto the view that getViewFor already returns, changing it
         * in place, so View references a test holds see the merged content; an empty ids array
         * changes nothing.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }

        /**
         * The single-id overload delegates to the array form, so both share one reapply path.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int id, RemoteViews views) {
            partiallyUpdateAppWidget(new int[] { id }, views);
        }
    }

    /**
     * Built fresh in setUp and stopped in tearDown, so no widget or preference state carries
     * between tests.
     */
    private AppHost host;
    private Context context;
    private AppWidgetManager widgets;
    /**
     * Id of the most recently created list widget, set by listWidget() and read by rows();
     * creating a second list widget points rows() at the second one.
     */
    private int listId;

    @Before
    public void setUp() throws Exception {
        host = new AppHost().returningUser();
        context = host.context;
        // Taken from the host's context, so every shadowOf(widgets) call in the tests acts on this
        // one manager.
        widgets = AppWidgetManager.getInstance(context);
    }

    @After
    public void tearDown() {
        // Puts back the default checker because theSettingsButtonRefreshesTheWidgets installs one
        // that always reports the full version; the setter is static, so the replacement would
        // otherwise leak into later tests.
        FullVersionPreferences.setChecker(new PackageNameChecker());
        host.stop();
    }

    /** Runs what the provider handed to the update service, until the widgets are quiet. */
    private void services() {
        // At most ten rounds, because a service run can start further service intents; anything
        // still queued after ten rounds is left unprocessed.
        for (int round = 0; round < 10; round++) {
            // Idling first lets posted work, such as a broadcast delivered to the provider, start
            // its service before the queue is read.
            AppHost.idle();
            Intent started = shadowOf((Application) context).getNextStartedService();
            // No pending start means nothing is left to update, so the loop ends early.
            if (started == null) {
                return;
            }
            // A new service object is built each round and receives exactly one onStartCommand,
            // with flags 0 and start id 1, for this intent.
            Robolectric.buildService(WidgetSDTUpdateService.class, started).create().startCommand(0, 1);
        }
    }

    /**
     * Clicks, idles so the view's pending intent fires, then returns the next started activity,
     * which is null if the click started none.
     */
    private Intent click(View widget, int id) {
        widget.findViewById(id).performClick();
        AppHost.idle();
        return shadowOf((Application) context).getNextStartedActivity();
    }

    @Test
    public void quickDictationButtonOpensTheMainScreenListening() throws Exception {
        // createWidget returns the new id, and getViewFor yields the inflated view the click goes
        // to.
        int id = shadowOf(widgets).createWidget(SprichDeinenTerminWidgetProviderSmall.class, R.layout.widget_provider_layout_small);
        Intent opened = click(shadowOf(widgets).getViewFor(id), R.id.widget_button);
        assertEquals(SDTWidgetActivity.class.getName(), opened.getComponent().getClassName());
        // The opened intent must carry the auto-start flag set to true; a missing extra reads as
        // false and fails.
        assertTrue(opened.getBooleanExtra("de.torsatec.android.sdt.Activity.AUTO_START", false));
        Activity main = Robolectric.buildActivity(SDTWidgetActivity.class, opened).setup().get();
        AppHost.idle();
        // Only checks that a recognizer exists once the activity has idled, not what it
        // recognised.
        assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /** The list widget's rows as the launcher shows them: the widget's own row factory fills its list. */
    private View rows(View widget) {
        ListView list = widget.findViewById(R.id.widget_full_app_listView);
        // A new factory on each call, keyed by listId, so it reads the rows stored at that moment;
        // onCreate must run before getCount and getViewAt.
        HoneycombWidgetListAdapter factory = new HoneycombWidgetListAdapter(context,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, listId));
        factory.onCreate();
        // getItem is never used, the item id is the position, and getView ignores the recycled
        // view and builds a fresh row each time.
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int n) { return null; }
            public long getItemId(int n) { return n; }
            public View getView(int n, View old, ViewGroup parent) {
                RemoteViews row = factory.getViewAt(n);
                try {
                    // what the host's RemoteViewsAdapter marks each row with: FLAG_WIDGET_IS_COLLECTION_CHILD
                    RemoteViews.class.getMethod("addFlags", int.class).invoke(row, 2);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                // apply inflates a new view under parent, carrying the row's own click wiring,
                // which tapRow relies on.
                return row.apply(context, parent);
            }
        });
        // A fixed 720 by 900 pixel measure and layout pass makes the ListView create its child
        // rows; without it getChildCount stays zero.
        widget.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 720, 900);
        // Returns the ListView itself, so callers cast it and read its laid-out children.
        return list;
    }

    private View listWidget() {
        // Creating the widget makes the provider start the update service, and services() runs it
        // so the views are filled before they are read.
        listId = shadowOf(widgets).createWidget(WidgetSDTUpdateServiceProvider.class, R.layout.widget_layout_full_app_s);
        services();
        return shadowOf(widgets).getViewFor(listId);
    }

    /**
     * Fails with an exception rather than an assertion if the id is missing or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dictatedSentenceBecomesARow() throws Exception {
        View widget = listWidget();
        Intent opened = click(widget, R.id.widget_full_app_button_microphone);
        assertEquals(WidgetSDTActivity.class.getName(), opened.getComponent().getClassName());
        Activity dictation = Robolectric.buildActivity(WidgetSDTActivity.class, opened).setup().get();
        AppHost.idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Ready is signalled before the results, in the order a recognizer calls its listener.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        // One sentence as the top result; the row values below come from it: day 3, time 09:45,
        // title Zahnarzt.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("am 3.2.2031 um 9:45 Zahnarzt")));
        recognizer.triggerOnResults(results);
        // The list shows the new row only after the service run that follows the result.
        services();
        assertTrue(dictation.isFinishing());
        ViewGroup list = (ViewGroup) rows(widget);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        // This field shows only the day of the month, so 3.2.2031 gives 3, while the time field
        // shows the hour zero-padded, as 09:45.
        assertEquals("3", text(row, R.id.event_dat_monatstag));
        assertEquals("09:45", text(row, R.id.event_dat_uhrzeit));
        assertEquals("Zahnarzt", text(row, R.id.label));
    }

    /** Taps a view of the first row, as the launcher does: the row's fill-in intent goes into the list's template. */
    private Intent tapRow(View widget, int id) {
        // Only the first row can be reached this way.
        ListView list = (ListView) rows(widget);
        View row = list.getChildAt(0);
        if (row.getId() == id) {
            // the row's own view: the list's item click takes the row's fill-in intent
            list.performItemClick(row, 0, 0);
            AppHost.idle();
            return shadowOf((Application) context).getNextStartedActivity();
        }
        // Any other id is a child view with its own click intent, so it is clicked directly
        // through click().
        return click(row, id);
    }

    @Test
    public void freeVersionSavesARowAfterTheAdThenDeletesIt() throws Exception {
        // The text is stored before the widget exists, so the first service run already lists it
        // as an unsaved row.
        WidgetDatabase.replaceTexts(context, new ArrayList<>(Arrays.asList("am 3.2.2031 um 9:45 Zahnarzt")));
        View widget = listWidget();
        // Save on the unsaved row opens the edit activity, which here starts the ad screen for a
        // result.
        Intent save = tapRow(widget, R.id.event_item_save_event_text);
        assertEquals(WidgetSDTEditActivity.class.getName(), save.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(WidgetSDTEditActivity.class, save).setup().get();
        AppHost.idle();
        ShadowActivity.IntentForResult ad = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(WidgetSDTAdActivity.class.getName(), ad.intent.getComponent().getClassName());
        Activity interstitial = Robolectric.buildActivity(WidgetSDTAdActivity.class, ad.intent).setup().get();
        // The ad screen's save button starts out disabled.
        assertFalse(interstitial.findViewById(R.id.widget_ad_save_save).isEnabled());
        // Polls for up to ten seconds of wall time, idling the main looper every 100 ms so work
        // the ad screen posts can run; the next assertion fails if it never finishes.
        long end = System.currentTimeMillis() + 10000;
        while (!interstitial.isFinishing() && System.currentTimeMillis() < end) {
            AppHost.idle();
            Thread.sleep(100);
        }
        assertTrue(interstitial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(interstitial).getResultCode());
        // The two activities were built separately, so the ad's OK result is delivered to the edit
        // activity by hand.
        shadowOf(edit).receiveResult(ad.intent, Activity.RESULT_OK, null);
        services();
        assertEquals(context.getString(R.string.edit_event_termin_speichern_ok), ShadowToast.getTextOfLatestToast());
        // The expected start is 3 February 2031 at 09:45 in the default time zone.
        long start = new GregorianCalendar(2031, Calendar.FEBRUARY, 3, 9, 45).getTimeInMillis();
        // The stored map is keyed by the original sentence and now holds the id of the saved
        // event.
        long id = ((EventWrapper) WidgetDatabase.loadTerminMap(context, 100).get("am 3.2.2031 um 9:45 Zahnarzt")).getEventId();
        EventInfo event = new CalendarManager(context).getEvent(id);
        assertEquals("Zahnarzt", event.getTitle());
        assertEquals(start, event.getStart());
        // The same first row now offers removal, and its intent again opens the edit activity,
        // which finishes at once.
        Intent delete = tapRow(widget, R.id.event_item_remove_event_text);
        Activity remove = Robolectric.buildActivity(WidgetSDTEditActivity.class, delete).setup().get();
        AppHost.idle();
        assertTrue(remove.isFinishing());
        services();
        assertEquals(context.getString(R.string.widget_event_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(new CalendarManager(context).getEvent(id));
        // After deletion the row is unsaved again and shows its save action.
        assertEquals(View.VISIBLE, ((ViewGroup) rows(widget)).getChildAt(0).findViewById(R.id.event_item_save_event_text).getVisibility());
    }

    @Test
    public void aRowOpensInTheEditorAndComesBackSaved() throws Exception {
        // Two stored texts; only the first row is tapped and checked, and it must be the Zahnarzt
        // sentence.
        WidgetDatabase.replaceTexts(context, new ArrayList<>(Arrays.asList("am 3.2.2031 um 9:45 Zahnarzt", "morgen um 15 Uhr Friseur")));
        View widget = listWidget();
        // Tapping the row's own view goes through the list's item click.
        Intent open = tapRow(widget, R.id.event_item_layout_view);
        Activity edit = Robolectric.buildActivity(WidgetSDTEditActivity.class, open).setup().get();
        // The edit activity hands off to the editor for a result, and the editor's title field is
        // prefilled with the parsed title.
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(WidgetSDTEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(WidgetSDTEditorActivity.class, started.intent).setup().get();
        AppHost.idle();
        TextView title = editor.findViewById(R.id.edit_event_ereignis_text);
        assertEquals("Zahnarzt", title.getText().toString());
        title.setText("Zahnarzt Dr. Wolf");
        editor.findViewById(R.id.edit_event_save).performClick();
        AppHost.idle();
        assertTrue(editor.isFinishing());
        // The editor's actual result code and intent are passed back, so the edit activity stores
        // the changed title.
        shadowOf(edit).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        services();
        // The entry stays keyed by the original sentence even after the title changes.
        long id = ((EventWrapper) WidgetDatabase.loadTerminMap(context, 100).get("am 3.2.2031 um 9:45 Zahnarzt")).getEventId();
        assertEquals("Zahnarzt Dr. Wolf", new CalendarManager(context).getEvent(id).getTitle());
        View row = ((ViewGroup) rows(widget)).getChildAt(0);
        // A saved row shows the remove action.
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_item_remove_event_text).getVisibility());
        assertEquals("Zahnarzt Dr. Wolf", text(row, R.id.label));
        // A small widget is added only to appear in the picture written under target/shots.
        int small = shadowOf(widgets).createWidget(SprichDeinenTerminWidgetProviderSmall.class, R.layout.widget_provider_layout_small);
        shot(new File("target/shots/widget.png"), widget, shadowOf(widgets).getViewFor(small));
    }

    /** Draws the widgets one below the other, as on a home screen. */
    private static void shot(File file, View... views) throws IOException {
        int height = 0;
        for (View view : views) {
            // Exactly 720 px wide and at most 900 px high, and each view is laid out at the size
            // it measured.
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // Adds a 40 px gap below each view; views of 500 and 200 px give a 780 px bitmap.
            height += view.getHeight() + 40;
        }
        Bitmap bitmap = Bitmap.createBitmap(720, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF607D8B);
        for (View view : views) {
            view.draw(canvas);
            // Moves the origin down by the same height plus gap, so the next view draws below the
            // last.
            canvas.translate(0, view.getHeight() + 40);
        }
        // Creates the target folder if it is missing; the result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void theClearButtonEmptiesTheList() throws Exception {
        // Two stored texts, so the clear button is visible on the first draw.
        WidgetDatabase.replaceTexts(context, new ArrayList<>(Arrays.asList("morgen Friseur", "am Freitag Sport")));
        View widget = listWidget();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_clear_button).getVisibility());
        click(widget, R.id.widget_clear_button);
        services();
        // The view is fetched again after the service run, so the checks read the widget's current
        // view.
        widget = shadowOf(widgets).getViewFor(listId);
        assertEquals(0, ((ViewGroup) rows(widget)).getChildCount());
        // With no rows the clear button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_clear_button).getVisibility());
    }

    @Test
    public void copiedTextIsOfferedAndBecomesARow() throws Exception {
        View widget = listWidget();
        // With an empty clipboard the clipboard action starts out hidden.
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.widget_action_button_clipboard).getVisibility());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // services() runs whatever work the new clip set off before the view is read again.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "am 3.2.2031 um 15 Uhr Friseur"));
        services();
        widget = shadowOf(widgets).getViewFor(listId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_action_button_clipboard).getVisibility());
        Intent offer = click(widget, R.id.widget_action_button_clipboard);
        Activity choice = Robolectric.buildActivity(WidgetSDTClipboardActivity.class, offer).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first item is the copied sentence itself.
        assertEquals("am 3.2.2031 um 15 Uhr Friseur", dialog.getListView().getAdapter().getItem(0));
        // Choosing it adds the sentence as a row, where 15 Uhr shows as 15:00.
        shadowOf(dialog).clickOnItem(0);
        services();
        assertTrue(choice.isFinishing());
        View row = ((ViewGroup) rows(shadowOf(widgets).getViewFor(listId))).getChildAt(0);
        assertEquals("15:00", text(row, R.id.event_dat_uhrzeit));
        assertEquals("Friseur", text(row, R.id.label));
        // Passes if the clip was cleared or emptied: no clip, no items and an empty first text all
        // count.
        assertFalse(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
    }

    @Test
    public void theFirstOfTwoListWidgetsStillOpensItsSettings() throws Exception {
        listWidget();
        // listId is overwritten by the second call, so the first widget's id is saved here.
        int first = listId;
        listWidget();
        Intent open = click(shadowOf(widgets).getViewFor(first), R.id.widget_action_button_open_settings);
        // The first widget's settings intent must still carry its own id; -1 is returned when the
        // extra is missing.
        assertEquals(first, open.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
    }

    @Test
    public void theSettingsButtonRefreshesTheWidgets() throws Exception {
        // the theme is a setting of the full version
        FullVersionPreferences.setChecker(installed -> true);
        View widget = listWidget();
        Intent open = click(widget, R.id.widget_action_button_open_settings);
        // The config activity at once starts the settings screen for a result.
        Activity config = Robolectric.buildActivity(WidgetSDTConfigActivity.class, open).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(config).getNextStartedActivityForResult();
        // The theme value is committed before the OK result arrives, so the refresh that follows
        // reads it.
        host.prefs().putString(context.getString(R.string.menu_einstellungen_theme_dialog_key), "ThemeDark").commit();
        shadowOf(config).receiveResult(settings.intent, Activity.RESULT_OK, null);
        services();
        assertTrue(config.isFinishing());
        widget = shadowOf(widgets).getViewFor(listId);
        // The dark theme must show as an opaque black ColorDrawable on the list's parent; any
        // other drawable type fails the cast.
        assertEquals(0xFF000000, ((ColorDrawable) ((View) widget.findViewById(R.id.widget_full_app_listView).getParent()).getBackground()).getColor());
    }

    @Test
    public void offlineWithGoogleNowTheFreeVersionRefusesToSave() throws Exception {
        WidgetDatabase.replaceTexts(context, new ArrayList<>(Arrays.asList("am 3.2.2031 um 9:45 Zahnarzt")));
        View widget = listWidget();
        // The save intent is taken while the network is still up.
        Intent save = tapRow(widget, R.id.event_item_save_event_text);
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device report no connection.
        shadowOf(network).setActiveNetworkInfo(null);
        ResolveInfo now = new ResolveInfo();
        now.activityInfo = new ActivityInfo();
        now.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        now.activityInfo.name = "com.google.android.googlequicksearchbox.VoiceSearchActivity";
        // Registers a resolvable voice search activity in that package; with it present and no
        // network, the edit activity shows a refusal.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent().setPackage(now.activityInfo.packageName).setClassName(now.activityInfo.packageName, now.activityInfo.name), now);
        Activity edit = Robolectric.buildActivity(WidgetSDTEditActivity.class, save).setup().get();
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refusal.isShowing());
        // Confirming the refusal makes the edit activity finish with RESULT_CANCELED.
        refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        // An event id of -1 means the row was never saved to the calendar.
        assertEquals(-1L, ((EventWrapper) WidgetDatabase.loadTerminMap(context, 100).get("am 3.2.2031 um 9:45 Zahnarzt")).getEventId());
    }
}
