/*
 * Runs the tutorial activity in a German configuration, from the first-start gate, from settings,
 * and without a network. A test either launches the main activity through AppHost and accepts the
 * EULA so the tutorial is started for result, or taps the settings entry, then builds
 * TutorialActivity from the captured intent. Pages are advanced with the pager's next button and
 * checked by pager index; speak presses the page's start button and answers the newest shadow
 * recognizer. The first test hands the tutorial's result back to check the passed flag, the second
 * recreates the activity midway, the third drops the network.
 */
package de.torsatec.android.sdt.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.support.v4.view.ViewPager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.torsatec.android.sdt.AppHost;
import de.torsatec.android.sdt.SettingsActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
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

    /**
     * Polls for up to ten seconds, 50 ms of looper time plus a short real sleep per round so
     * worker threads can post back.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void next(Activity tutorial) {
        // Idling after the click lets the page change and any posted work finish before the index
        // is read.
        tutorial.findViewById(R.id.tutorial_pager_next).performClick();
        AppHost.idle();
    }

    private static int page(Activity tutorial) {
        return ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getCurrentItem();
    }

    /** Presses the start button of the "try speaking" page and answers the recognizer with the sentence. */
    private static void speak(Activity tutorial, String sentence) throws InterruptedException {
        // Remembers the current recognizer so the wait below can tell that the click made a new
        // one.
        SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        tutorial.findViewById(R.id.tut_1_sdtbutton).performClick();
        // The click may create the recognizer only later, so wait until the newest one differs.
        await(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != before);
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        recognizer.triggerOnResults(results);
    }

    @Test
    public void firstStartRunsTheTutorialWhichHearsASentenceShowsItAsCardAndIsRecordedAsPassed() throws Exception {
        Activity main = host.launch(null).get();
        // Other dialogs may be open, so the EULA is found by its title.
        for (Dialog eula : ShadowDialog.getShownDialogs()) {
            if (main.getString(R.string.eula_title).equals(shadowOf((AlertDialog) eula).getTitle().toString())) {
                ((AlertDialog) eula).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        }
        AppHost.idle();
        // The first start for result after accepting must be the tutorial, with request code 6556.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(6556, started.requestCode);
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup();
        AppHost.idle();
        TutorialActivity tutorial = controller.get();

        next(tutorial);
        assertEquals(1, page(tutorial));
        speak(tutorial, "morgen um 10 Uhr Zahnarzt in Berlin");
        TextView heard = tutorial.findViewById(R.id.tut_1_startbutton_layout3_text1);
        // The heard sentence appears on the page only after parsing, so the test polls for the
        // title.
        await(() -> heard.getText().toString().contains("Zahnarzt"));

        next(tutorial);
        assertEquals(2, page(tutorial));
        TextView card = tutorial.findViewById(R.id.label);
        // Page 2 shows the heard appointment as a card labelled with its title.
        assertEquals("Zahnarzt", card.getText().toString());
        ShadowDialog.getLatestDialog().dismiss(); // the main screen's licence notice, under the tutorial
        AppHost.snapshot(tutorial, new File("target/shots/tutorial.png"));
        // Tapping the reminder status area opens a dialog titled with the reminder item title.
        tutorial.findViewById(R.id.alarmStatusBar).performClick();
        AppHost.idle();
        assertEquals(tutorial.getString(R.string.tut2_event_item_title_reminder), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        next(tutorial);
        assertEquals(3, page(tutorial));
        TextView nextButton = tutorial.findViewById(R.id.tutorial_pager_next);
        // On the drawer page the button reads skip until the drawer has been opened.
        assertEquals(tutorial.getString(R.string.tut_skip_button), nextButton.getText().toString());
        DrawerLayout drawer = tutorial.findViewById(R.id.main_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        for (int i = 0; i < 20; i++) { // the drawer slides while it is drawn
            // Each frame is drawn into a 720 x 1280 bitmap, the 360 x 640 dp screen at xhdpi's
            // factor of 2.
            tutorial.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Once the drawer is open the button text switches to next.
        assertEquals(tutorial.getString(R.string.tut_next_button), nextButton.getText().toString());
        ListView drawerList = tutorial.findViewById(R.id.left_drawer);
        // Tapping the first drawer row opens a dialog titled with the calendar drawer item.
        drawerList.performItemClick(drawerList.getChildAt(0), 0, 0);
        AppHost.idle();
        assertEquals(tutorial.getString(R.string.tut4_drawer_item_title_calendar), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        next(tutorial);
        assertEquals(4, page(tutorial));
        // The next click on the last page finishes the tutorial.
        next(tutorial);
        assertTrue(tutorial.isFinishing());
        // Handing the result to the main activity is what records tutorial_passed.
        shadowOf(main).receiveResult(started.intent, shadowOf(tutorial).getResultCode(), shadowOf(tutorial).getResultIntent());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("tutorial_passed", false));
    }

    @Test
    public void tutorialFromSettingsKeepsWorkingPagesWhenTheActivityIsRecreated() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference show = settings.findPreference(settings.getString(R.string.tutorial_show_key));
        show.getOnPreferenceClickListener().onPreferenceClick(show);
        // The start request may be queued only later; peek leaves it in the queue for the get
        // below.
        await(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // From settings the tutorial is started with request code 7706.
        assertEquals(7706, started.requestCode);
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, started.intent).setup();
        AppHost.idle();
        next(controller.get());
        assertEquals(1, page(controller.get()));

        // After recreation the pager must stay on page 1 and the speech page must still work in
        // the new instance.
        controller.recreate();
        AppHost.idle();
        TutorialActivity tutorial = controller.get();
        assertEquals(1, page(tutorial));
        speak(tutorial, "morgen um 10 Uhr Zahnarzt in Berlin");
        TextView heard = tutorial.findViewById(R.id.tut_1_startbutton_layout3_text1);
        await(() -> heard.getText().toString().contains("Zahnarzt"));
        next(tutorial);
        assertEquals(2, page(tutorial));
        assertEquals("Zahnarzt", ((TextView) tutorial.findViewById(R.id.label)).getText().toString());
    }

    @Test
    public void offlineWithoutTheGoogleAppTheTutorialOnlyOffersToBeSkipped() {
        ConnectivityManager network = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the tutorial see the device as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        AppHost.idle();
        // The offline dialog cannot be cancelled, so its positive button is the only way out.
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tutorial.getString(R.string.tut_dialog_no_internet_title), shadowOf(offline).getTitle().toString());
        assertFalse(shadowOf(offline).isCancelable());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertTrue(tutorial.isFinishing());
        // Leaving through that dialog still returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).getResultCode());
    }
}
