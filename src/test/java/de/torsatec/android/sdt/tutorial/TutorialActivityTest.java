package de.torsatec.android.sdt.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import de.torsatec.android.sdt.AppHost;
import de.torsatec.android.sdt.TutorialActivity;
import de.torsatec.sdt.ad.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class TutorialActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void next(Activity tutorial) {
        tutorial.findViewById(R.id.tutorial_pager_next).performClick();
        AppHost.idle();
    }

    private static int page(Activity tutorial) {
        return ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getCurrentItem();
    }

    /** Presses the start button of the "try speaking" page and answers the recognizer with the sentence. */
    private static void speak(Activity tutorial, String sentence) {
        tutorial.findViewById(R.id.tut_1_sdtbutton).performClick();
        AppHost.idle();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        recognizer.triggerOnResults(results);
    }

    @Test
    public void firstStartRunsTheTutorialWhichHearsASentenceShowsItAsCardAndIsRecordedAsPassed() throws Exception {
        Activity main = host.launch(null).get();
        for (Dialog eula : ShadowDialog.getShownDialogs()) {
            if (main.getString(R.string.eula_title).equals(shadowOf((AlertDialog) eula).getTitle().toString())) {
                ((AlertDialog) eula).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        AppHost.idle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6556, started.requestCode);
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup();
        AppHost.idle();
        TutorialActivity tutorial = controller.get();

        next(tutorial);
        assertEquals(1, page(tutorial));
        speak(tutorial, "morgen um 10 Uhr Zahnarzt in Berlin");
        TextView heard = tutorial.findViewById(R.id.tut_1_startbutton_layout3_text1);
        await(() -> heard.getText().toString().contains("Zahnarzt"));

        next(tutorial);
        assertEquals(2, page(tutorial));
        TextView card = tutorial.findViewById(R.id.label);
        assertEquals("Zahnarzt", card.getText().toString());
        ShadowDialog.getLatestDialog().dismiss(); // the main screen's licence notice, under the tutorial
        AppHost.snapshot(tutorial, new File("/work/shots/tutorial.png"));

        next(tutorial);
        next(tutorial);
        assertEquals(4, page(tutorial));
        next(tutorial);
        assertTrue(tutorial.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("tutorial_passed", false));
    }
}
