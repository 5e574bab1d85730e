package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import de.torsatec.sdt.ad.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The main screen's jobs, each from the launcher activity. {@link #start()} is the README's start command:
 * it writes the screen to a PNG (system property sdt.png, default target/main.png). It starts as a returning
 * user, or as a new install with -Dsdt.firstStart=true; with -Dsdt.text="..." another app shares the text
 * (ACTION_SEND), which starts the main screen and is parsed as if spoken.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class MainScreenTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Lets the prompt finish speaking, then answers with the sentence, as the recognizer does. */
    static void hear(String... sentences) {
        AppHost.idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentences)));
        recognizer.triggerOnResults(results);
        AppHost.idle();
    }

    static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void startButtonPromptsHearsTheSentenceShowsTheCardAndReadsItBack() throws Exception {
        // the voice engine's own stored setting: the phone's speech output, not the online one
        host.context.getSharedPreferences("VActionAppointmentManager", 0).edit().putBoolean("enabledTTSOnline", false).commit();
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.phrase_sprechen_sie_jetzt_ihren_termin)).contains(spoken()));
        hear("morgen um 10 Uhr Zahnarzt in Berlin");
        TextView label = (TextView) activity.findViewById(R.id.event_item_layout_view_scrollview).findViewById(R.id.label);
        assertEquals("Zahnarzt", label.getText().toString());
        assertTrue(spoken(), spoken().contains("Zahnarzt"));
    }

    private Activity speakToTheStartButton(String... sentences) throws Exception {
        // the voice engine's own stored setting: the phone's speech output, not the online one
        host.context.getSharedPreferences("VActionAppointmentManager", 0).edit().putBoolean("enabledTTSOnline", false).commit();
        Activity activity = host.returningUser().launch(null).get();
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        hear(sentences);
        return activity;
    }

    private boolean saved(String title) {
        try (Cursor c = host.context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null,
                CalendarContract.Events.TITLE + "=?", new String[] {title}, null)) {
            return c.getCount() == 1;
        }
    }

    @Test
    public void anEmptyResultStartsNoSearchAndTheStartButtonAsksAgain() throws Exception {
        Activity activity = speakToTheStartButton();
        // nothing heard: no appointment is looked for, no card shows, nothing more is said
        assertNull(activity.findViewById(R.id.event_item_layout_view_scrollview));
        java.util.List<String> prompts = Arrays.asList(activity.getResources().getStringArray(R.array.phrase_sprechen_sie_jetzt_ihren_termin));
        assertEquals(1, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size());
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.await(() -> shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().size() == 2);
        assertTrue(spoken(), prompts.contains(spoken()));
    }

    @Test
    public void savedByVoiceAndByTheCardsSaveButton() throws Exception {
        // without the address lookup before saving (the places test drives that)
        host.prefs().putBoolean(host.context.getString(R.string.verwende_anschriften_suche_key), false).commit();
        Activity activity = speakToTheStartButton("morgen um 10 Uhr Zahnarzt in Berlin");
        hear("speichern");
        assertTrue(saved("Zahnarzt"));
        // the free version saves one hour without reminders, and says so
        assertTrue(spoken(), Arrays.asList(activity.getResources().getStringArray(R.array.phrase_nur_vollversion_speichern_termindauer)).contains(spoken()));

        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        hear("übermorgen um 9 Uhr Friseur");
        View card = activity.findViewById(R.id.event_item_layout_view_scrollview);
        assertEquals("Friseur", ((TextView) card.findViewById(R.id.label)).getText().toString());
        card.findViewById(R.id.event_item_save_event_text).performClick();
        AppHost.idle();
        assertTrue(saved("Friseur"));
    }

    private static View card(Activity activity) {
        return activity.findViewById(R.id.event_item_layout_view_scrollview);
    }

    @Test
    public void textSharedByAnotherAppIsParsedAsIfSpoken() throws Exception {
        // parsed before the licence server's refusal comes back: its dialog cancels a parse that still runs
        Activity activity = host.returningUser().startNow(share("morgen um 10 Uhr Zahnarzt in Berlin")).get();
        AppHost.await(() -> card(activity) != null, Duration.ZERO);
        assertEquals("Zahnarzt", ((TextView) card(activity).findViewById(R.id.label)).getText().toString());
        AppHost.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Text that another app shares, as its share menu sends it. */
    static Intent share(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    @Test
    public void start() throws Exception {
        String text = System.getProperty("sdt.text");
        boolean shared = text != null && !text.isEmpty();
        if (!Boolean.getBoolean("sdt.firstStart")) {
            host.returningUser();
        }
        Activity activity = (shared ? host.startNow(share(text)) : host.launchNow(null)).get();
        if (shared) {
            AppHost.await(() -> card(activity) != null, Duration.ZERO);
        }
        AppHost.idle();
        assertNotNull(activity.findViewById(R.id.sdtbutton));
        assertTrue(ShadowDialog.getLatestDialog() != null);
        AppHost.snapshot(activity, new File(System.getProperty("sdt.png", "target/main.png")));
    }
}
