/*
 * Writes a fake cached audio file under the name OnlineTts derives from a request URL. It then
 * checks that loadAudioFile hands that file out with an open descriptor, and that
 * SpeechMediaPlayer closes the descriptor once it has taken it as data source.
 */
package de.torsatec.android.util.speech;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The online engine's cache of spoken texts. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTtsTest {

    @Test
    public void aCachedTextIsOpenUntilThePlayerHasItAndThenClosed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OnlineTts engine = new OnlineTts(context, Locale.GERMANY, new ArrayList<String>());
        String url = OnlineTts.buildUrl("Zahnarzt", Locale.GERMANY, Gender.female);
        // The cache name is derived from the URL and the prefix, so writing under it lets the load
        // below find this file.
        String name = engine.buildCacheFileName(url, "TTS_");
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        // Makes the shadow media player accept any data source, with a 300 ms duration, so
        // setDataSource does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

        CacheFile file = engine.loadAudioFile(url, false);
        assertTrue(file.descriptor.valid());
        new SpeechMediaPlayer(engine).setDataSource(file);
        assertFalse(file.descriptor.valid());
    }
}
