package de.torsatec.android.sdt.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.torsatec.android.sdt.AppHost;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/** The home-screen widgets as a launcher hosts them: the provider's broadcasts start the update service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class WidgetTest {

    private AppHost host;
    private Context context;
    private AppWidgetManager widgets;
    private int listId;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        context = host.context;
        host.prefs().putBoolean(context.getString(R.string.wizard_passed), true).commit();
        widgets = AppWidgetManager.getInstance(context);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Runs what the provider handed to the update service, until the widgets are quiet. */
    private void services() {
        for (int round = 0; round < 10; round++) {
            AppHost.idle();
            Intent started = shadowOf(host.context instanceof android.app.Application ? (android.app.Application) host.context : null).getNextStartedService();
            if (started == null) {
                return;
            }
            Robolectric.buildService(WidgetSDTUpdateService.class, started).create().startCommand(0, 1);
        }
    }

    private Intent click(View widget, int id) {
        widget.findViewById(id).performClick();
        AppHost.idle();
        return shadowOf((android.app.Application) context).getNextStartedActivity();
    }

    @Test
    public void quickDictationButtonOpensTheMainScreenListening() throws Exception {
        int id = shadowOf(widgets).createWidget(SprichDeinenTerminWidgetProviderSmall.class, R.layout.widget_provider_layout_small);
        Intent opened = click(shadowOf(widgets).getViewFor(id), R.id.widget_button);
        assertEquals(SDTWidgetActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("de.torsatec.android.sdt.Activity.AUTO_START", false));
        host.prefs().putBoolean(context.getString(R.string.eula_accepted), true).commit();
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.google.android.googlequicksearchbox";
        recognizer.activityInfo.name = "VoiceSearch";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        Activity main = Robolectric.buildActivity(SDTWidgetActivity.class, opened).setup().get();
        AppHost.idle();
        assertNotNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    /** The list widget's rows as the launcher shows them: the widget's own row factory fills its list. */
    private View rows(View widget) {
        ListView list = widget.findViewById(R.id.widget_full_app_listView);
        HoneycombWidgetListAdapter factory = new HoneycombWidgetListAdapter(context,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, listId));
        factory.onCreate();
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return factory.getCount(); }
            public Object getItem(int n) { return null; }
            public long getItemId(int n) { return n; }
            public View getView(int n, View old, ViewGroup parent) { return factory.getViewAt(n).apply(context, parent); }
        });
        widget.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 720, 900);
        return list;
    }

    private View listWidget() {
        listId = shadowOf(widgets).createWidget(WidgetSDTUpdateServiceProvider.class, R.layout.widget_layout_full_app_s);
        services();
        return shadowOf(widgets).getViewFor(listId);
    }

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
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("am 3.2.2031 um 9:45 Zahnarzt")));
        recognizer.triggerOnResults(results);
        services();
        assertTrue(dictation.isFinishing());
        ViewGroup list = (ViewGroup) rows(widget);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("3", text(row, R.id.event_dat_monatstag));
        assertEquals("09:45", text(row, R.id.event_dat_uhrzeit));
        assertEquals("Zahnarzt", text(row, R.id.label));
    }
}
