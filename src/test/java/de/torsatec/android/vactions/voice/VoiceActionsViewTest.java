/*
 * Runs VoiceActionsView with Robolectric's text-to-speech and speech recognizer shadows, and
 * checks what the start button shows at each stage of one spoken request. setUp puts an
 * NStartButtonView with a fresh id into an activity, builds SpeakNowManager on it, and applies
 * settings with speech output on, the online engine off and the speech dialog off.
 * scheduleAppointment starts a request and the prompt is spoken. The test then drives the
 * recognizer shadow through ready, level and results, or through an error, and idles the main
 * looper after each step so that posted UI updates run.
 */
package de.torsatec.android.vactions.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ProgressBar;

import de.torsatec.android.R;
import de.torsatec.android.sdt.recognition.SpeechHandler;
import de.torsatec.android.sdt.speech.PhraseResources;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ActionTask;
import de.torsatec.android.vactions.core.AppointmentResolver;
import de.torsatec.android.vactions.core.EventSource;
import de.torsatec.android.vactions.view.NStartButtonView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class VoiceActionsViewTest {

    private Activity activity;
    private NStartButtonView button;
    private VoiceActionsView manager;

    /** The engine with the speak-now prompt of the widget and tutorial, as SpeechSession builds it. */
    static class SpeakNowManager extends VoiceActionsView {
        /**
         * The locale is fixed to German, so the spoken prompt comes from the German phrase
         * resources.
         */
        SpeakNowManager(Activity activity, int buttonId) {
            super(activity, Locale.GERMANY, buttonId);
        }

        @Override
        protected EventSource createEventSource() {
            // The recognizer from SpeechHandler is the event source, so the shadow recognizer's
            // callbacks reach this view.
            return new SpeechHandler(new PhraseResources(activity.getResources())).getRecognizer();
        }

        @Override
        protected AppointmentResolver createResolver() {
            // A resolver that maps every argument to null.
            return new AppointmentResolver() {
                public ActionRequest toMessage(Object argument) {
                    return null;
                }
            };
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new NStartButtonView(activity);
        button.setId(View.generateViewId());
        activity.setContentView(button);
        manager = new SpeakNowManager(activity, button.getId());
        Settings settings = new Settings();
        // Speech output on with the online engine off, so the prompt goes to the platform engine
        // whose shadow is read in the test.
        settings.tts = true;
        settings.ttsOnline = false;
        settings.speechDialog = false;
        manager.applySettings(settings);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visibility(int id) {
        return button.findViewById(id).getVisibility();
    }

    @Test
    public void startButtonShowsSpeakingListeningWithLevelWorkingAndIdleAsTheEngineRuns() throws Exception {
        // The latch holds the background task until the working state has been checked; without it
        // the task could finish before that assertion.
        final CountDownLatch release = new CountDownLatch(1);
        final ArrayList<String> handled = new ArrayList<>();
        manager.registerCallback(SpeechHandler.SPEECH_ID, new ActionTask() {
            public Object processInBackground(ActionTarget target, String[] texts) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return texts[0];
            }

            public void handleResult(ActionTarget target, Object result) {
                handled.add((String) result);
            }
        });

        // Starting a request speaks a prompt at once and shows the speaking indicator.
        manager.scheduleAppointment(new ActionRequest(SpeechHandler.SPEECH_ID, null));
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        // The prompt is picked from a string array, so any of its entries is accepted.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(de.torsatec.sdt.ad.R.array.phrase_sprechen_sie_jetzt_ihren_termin)).contains(spoken));
        assertEquals(View.VISIBLE, visibility(R.id.nstartbuttonview_button_speaking));

        idle();
        // the prompt is spoken: the button is idle until the recognizer is ready
        assertEquals(View.INVISIBLE, visibility(R.id.nstartbuttonview_button_speaking));
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // An RMS value of 8 must show as progress 63 on the level bar.
        recognizer.triggerOnRmsChanged(8f);
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.nstartbuttonview_button_levelmeter));
        assertEquals(View.INVISIBLE, visibility(R.id.nstartbuttonview_button_speaking));
        assertEquals(63, ((ProgressBar) button.findViewById(R.id.nstartbuttonview_progressbar)).getProgress());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("morgen um 10 Uhr Zahnarzt in Berlin")));
        // Results switch the button to working while the task waits on the latch; the level meter
        // becomes GONE, not just INVISIBLE.
        recognizer.triggerOnResults(results);
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.nstartbuttonview_button_working));
        assertEquals(View.GONE, visibility(R.id.nstartbuttonview_button_levelmeter));

        // Release the task, then poll for up to five seconds, idling each round so that the result
        // handling can be delivered on the main looper.
        release.countDown();
        long end = System.currentTimeMillis() + 5000;
        while (handled.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            idle();
        }
        // processInBackground returns the first recognized text, and handleResult receives it
        // unchanged; the button then goes back to idle.
        assertEquals(Arrays.asList("morgen um 10 Uhr Zahnarzt in Berlin"), handled);
        assertEquals(View.INVISIBLE, visibility(R.id.nstartbuttonview_button_working));
        assertEquals(View.INVISIBLE, visibility(R.id.nstartbuttonview_button_speaking));
    }

    @Test
    public void networkErrorOfTheRecognizerOpensTheOfflineSpeechHelp() {
        manager.scheduleAppointment(new ActionRequest(SpeechHandler.SPEECH_ID, null));
        idle();
        // A network error from the recognizer must open a dialog with the offline title and clear
        // the speaking indicator.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(de.torsatec.sdt.ad.R.string.voicerec_offline_title), shadowOf(dialog).getTitle().toString());
        assertEquals(View.INVISIBLE, visibility(R.id.nstartbuttonview_button_speaking));
    }
}
