/*
 * Exercises VoiceController against Robolectric's shadow speech recognizer and text-to-speech.
 * setUp puts a start button with id sdtbutton into a plain activity, builds a German controller
 * and registers ParseWorker for the speak-now and ask-time prompts, so heard text is parsed and
 * collected in parsed. Tests start a prompt, check what was spoken, answer through hear or an
 * activity result, then poll with await until the worker has delivered. Later tests cover the
 * business-or-private question, the spoken confirmation with its callback order, and reading a
 * saved appointment by toast, by system speech and by an online speech server.
 */
package de.torsatec.android.sdt.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import de.torsatec.android.util.speech.OnlineTts;
import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.ActionTask;
import de.torsatec.android.vactions.core.VoiceCommand;
import de.torsatec.android.vactions.view.NStartButtonView;
import de.torsatec.android.vactions.voice.Callback;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.android.vactions.voice.StandardVoiceCommands;
import de.torsatec.sdt.ad.R;
import de.torsatec.stubs.tts.SpeechServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceControllerTest {

    private Activity activity;
    private VoiceController controller;
    /**
     * Appended by ParseWorker.handleResult and taken in order by the tests.
     */
    private final List<ParsedEvent[]> parsed = new ArrayList<>();

    /** Parses what was heard, as the app's worker for the speak and ask prompts does. */
    class ParseWorker extends ActionTask {
        /**
         * Parses every heard text with the controller's current parser and returns the resulting
         * event array.
         */
        public Object processInBackground(ActionTarget target, String[] texts) {
            return new AppointmentParser(controller.getParser()).parse(texts);
        }

        /**
         * Storing the result is what lets await see that parsing finished.
         */
        public void handleResult(ActionTarget target, Object result) {
            parsed.add((ParsedEvent[]) result);
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NStartButtonView button = new NStartButtonView(activity);
        button.setId(R.id.sdtbutton);
        activity.setContentView(button);
        controller = new VoiceController(activity, Locale.GERMANY, null);
        // Speech output on, offline, no system dialog: prompts are spoken and answers come from
        // the in-process recognizer.
        speechMode(true, false);
        // Only the two prompts that expect free text get the parse worker here.
        controller.responses.matches(VoiceResponses.SPEAK_NOW, new ParseWorker());
        controller.responses.matches(VoiceResponses.ASK_TIME, new ParseWorker());
    }

    /**
     * Applies a fresh Settings object, so each call replaces the previous mode and unset fields
     * keep their defaults.
     */
    private void speechMode(boolean tts, boolean online) {
        Settings settings = new Settings();
        settings.tts = tts;
        settings.ttsOnline = online;
        settings.speechDialog = false;
        controller.applySettings(settings);
    }

    /**
     * Polls for up to ten seconds, advancing the main looper by 50 ms and sleeping 10 ms per round
     * so worker threads can post back; a condition that never holds fails at the final assert.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String spoken() {
        // Reads from the most recent TextToSpeech instance, so a controller that creates a new
        // engine is still followed.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private boolean isOneOf(int array, String text) {
        return Arrays.asList(activity.getResources().getStringArray(array)).contains(text);
    }

    /** Lets the prompt finish speaking, then answers with the sentence. */
    private void hear(String sentence) {
        // Idling first lets the spoken prompt finish so the controller is listening before results
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        // Answers through the newest recognizer, firing ready before results as a real session
        // does.
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(sentence)));
        recognizer.triggerOnResults(results);
    }

    private ParsedEvent speakNow(String sentence) throws InterruptedException {
        // SPEAK_NOW without an event starts the appointment prompt.
        controller.scheduleAppointment(new ActionRequest(VoiceResponses.SPEAK_NOW, null));
        // The prompt is one of several phrases in a string array, so membership is checked instead
        // of an exact text.
        assertTrue(isOneOf(R.array.phrase_sprechen_sie_jetzt_ihren_termin, spoken()));
        hear(sentence);
        await(() -> !parsed.isEmpty());
        // Removes the first event of the first batch, leaving parsed empty for the next await.
        return parsed.remove(0)[0];
    }

    @Test
    public void speakNowPromptsThenHandsTheHeardSentenceBackAsParsedAppointment() throws Exception {
        ParsedEvent event = speakNow("morgen um 10 Uhr Zahnarzt in Berlin");

        // Compares the parsed start's day of year and hour against tomorrow taken from the current
        // clock.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar start = Calendar.getInstance();
        start.setTime(event.parsed.getStart());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, start.get(Calendar.HOUR_OF_DAY));
        assertEquals("Zahnarzt", event.parsed.getTitle());
        assertEquals("Berlin", event.parsed.getLocation().getText());
        assertEquals("morgen um 10 Uhr Zahnarzt in Berlin", event.text);
    }

    @Test
    public void inDialogModeTheSystemSpeechDialogAnswersThroughTheActivityResult() throws Exception {
        // Dialog mode makes the controller start the platform recognizer activity instead of
        // listening in-process.
        Settings settings = new Settings();
        settings.speechDialog = true;
        settings.maxResults = 3;
        controller.applySettings(settings);

        controller.scheduleAppointment(new ActionRequest(VoiceResponses.SPEAK_NOW, null));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // The same request code must come back into handleActivityResult.
        assertEquals(9111, started.requestCode);
        assertEquals(3, started.intent.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 0));
        // The language extra is the language tag of Locale.GERMANY.
        assertEquals("de-DE", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("morgen um 10 Uhr Zahnarzt in Berlin")));
        // true means the controller took the result; the heard list then goes to the parse worker.
        assertTrue(controller.handleActivityResult(started.requestCode, Activity.RESULT_OK, data, null));
        await(() -> !parsed.isEmpty());
        assertEquals("Zahnarzt", parsed.get(0)[0].parsed.getTitle());
    }

    @Test
    public void missingTimeIsAskedForAndTheSpokenAnswerIsParsed() throws Exception {
        ParsedEvent event = speakNow("morgen Zahnarzt in Berlin");

        // runOnMatch on an event without a time speaks the ask-time prompt, whose answer goes to
        // the worker registered for ASK_TIME.
        controller.runOnMatch(event, null);
        assertTrue(isOneOf(R.array.phrase_wie_lautet_die_uhrzeit, spoken()));
        hear("um 10 Uhr");
        await(() -> !parsed.isEmpty());
        assertTrue(parsed.get(0)[0].parsed.getTiming().isTimeSet());
        // The answer is parsed on its own, so the event text is just the answered phrase.
        assertEquals("um 10 Uhr", parsed.get(0)[0].text);
    }

    @Test
    public void businessOrPrivateQuestionTakesTheCommandAndTheSaveIsConfirmedAloud() throws Exception {
        // Standard commands let the heard word map to a save command instead of being parsed.
        controller.setCommands(new StandardVoiceCommands(activity.getResources()));
        final List<VoiceCommand> commands = new ArrayList<>();
        controller.setProcessListener(new ActionEventListener() {
            public void onStart(ActionTarget t) { }
            public void onResult(ActionTarget t, Intent data) { }
            public void onCancel(ActionTarget t) { }
            public void onFinish(ActionTarget t) { }
            public void onAbort(ActionTarget t) { }
            public void onCommand(ActionTarget t, VoiceCommand command) { commands.add(command); }
            public void onEndOfSpeech(ActionTarget t) { }
            public void onPartialResult(ActionTarget t) { }
            public void onSuccess(ActionTarget t) { }
        });
        ParsedEvent event = speakNow("morgen um 10 Uhr Zahnarzt in Berlin");
        // needsReview makes runOnMatch ask whether to save as business or private.
        event.needsReview = true;

        controller.runOnMatch(event, null);
        String question = spoken();
        String formatted = event.formatter.format(event.parsed);
        assertTrue(question, question.contains(formatted));
        // The formatted appointment comes first and the question, one phrase of the array, follows
        // the last comma and space.
        assertTrue(question, isOneOf(R.array.phrase_geschftlich_oder_privat_speichern, question.substring(question.lastIndexOf(", ") + 2)));
        hear("geschäftlich");
        await(() -> !commands.isEmpty());
        assertEquals(Arrays.asList(VoiceCommand.save_business), commands);

        final List<String> progress = new ArrayList<>();
        // BUSINESS_SAVED with the event speaks a confirmation and reports progress through the
        // callback.
        controller.scheduleAppointmentWithCallback(new ActionRequest(VoiceResponses.BUSINESS_SAVED, event), new Callback() {
            public void onReady() { progress.add("ready"); }
            public void onWaiting() { progress.add("waiting"); }
            public void onDone() { progress.add("done"); }
        });
        // Confirmation, then the formatted date, then the heard title and place, joined by a comma
        // and space.
        assertEquals("Geschäftstermin gespeichert., " + formatted + ", Zahnarzt in Berlin", spoken());
        shadowOf(Looper.getMainLooper()).idle();
        // Only waiting and done are reported, in that order, once the looper has run.
        assertEquals(Arrays.asList("waiting", "done"), progress);
    }

    @Test
    public void savedAppointmentIsReadSilentlyBySystemSpeechAndByOnlineSpeech() throws Exception {
        ParsedEvent event = speakNow("morgen um 10 Uhr Zahnarzt in Berlin");
        String formatted = event.formatter.format(event.parsed);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // With speech output off the saved appointment appears in a toast and nothing is spoken.
        speechMode(false, false);
        // Clearing the earlier prompt makes the null check prove that this mode spoke nothing.
        tts.clearLastSpokenText();
        controller.scheduleAppointment(new ActionRequest(VoiceResponses.SAVED, event));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(tts.getLastSpokenText());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(formatted));

        speechMode(true, false);
        controller.scheduleAppointment(new ActionRequest(VoiceResponses.SAVED, event));
        assertTrue(tts.getLastSpokenText(), tts.getLastSpokenText().endsWith(formatted + ", Zahnarzt in Berlin"));

        SpeechServer server = new SpeechServer();
        try {
            // Points the online speech setting at the local test server; the new controller is
            // built after the URL is stored.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(OnlineTts.SERVICE_URL_KEY, server.url()).commit();
            // Gives every media source 300 ms of duration and no preparation delay, so playback
            // can finish and report done.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
            controller = new VoiceController(activity, Locale.GERMANY, null);
            speechMode(true, true);
            final List<String> progress = new ArrayList<>();
            controller.scheduleAppointmentWithCallback(new ActionRequest(VoiceResponses.SAVED, event), new Callback() {
                public void onReady() { }
                public void onWaiting() { }
                public void onDone() { progress.add("done"); }
            });
            await(() -> !progress.isEmpty());
            // The server's audio for the formatted text must equal one of the files the controller
            // saved in the app's files directory.
            byte[] audio = SpeechServer.audio(formatted);
            assertTrue(Arrays.stream(activity.getFilesDir().listFiles()).anyMatch(f -> {
                try {
                    return Arrays.equals(audio, java.nio.file.Files.readAllBytes(f.toPath()));
                } catch (java.io.IOException e) {
                    return false;
                }
            }));
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
