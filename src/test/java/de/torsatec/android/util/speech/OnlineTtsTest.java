package de.torsatec.android.util.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.torsatec.hash.HashUtil;
import de.torsatec.stubs.tts.SpeechServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTtsTest {

    private SpeechServer server;
    private final List<String> done = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new SpeechServer();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(OnlineTts.SERVICE_URL_KEY, server.url()).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void onlineModeLoadsEachTextFromTheServiceIntoTheCacheAndPlaysItToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpeechManager speaker = new SpeechManager(app, Locale.GERMANY, null);
        speaker.setMode(SpeechMode.online);
        speaker.setListener(new SpeechCallback() {
            public void onStart(String id) { }
            public void onDone(String id) { done.add(id); }
            public void onStop() { }
        });

        speaker.speak("9114", "Termin gespeichert.", "Morgen um 10 Uhr Zahnarzt");

        long end = System.currentTimeMillis() + 10000;
        while (done.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(List.of("9114"), done);
        for (String text : new String[]{"Termin gespeichert.", "Morgen um 10 Uhr Zahnarzt"}) {
            String url = OnlineTts.buildUrl(text, Locale.GERMANY, Gender.female);
            File cached = app.getFileStreamPath("TTS_female" + HashUtil.md5(url) + ".mp3");
            assertArrayEquals(SpeechServer.audio(text), Files.readAllBytes(cached.toPath()));
        }
    }
}
