package de.torsatec.android.sdt;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import de.torsatec.sdt.ad.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: starts the launcher activity and writes the screen to a PNG
 * (system property sdt.png, default target/main.png). With -Dsdt.text="..." the text is passed in
 * the start intent, as another app's shared text, and parsed as if spoken.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void start() throws Exception {
        Intent extras = new Intent();
        String text = System.getProperty("sdt.text");
        if (text != null && !text.isEmpty()) {
            extras.putExtra(Intent.EXTRA_TEXT, text);
        }
        Activity activity = host.launch(extras).get();
        assertNotNull(activity.findViewById(R.id.sdtbutton));
        assertTrue(ShadowDialog.getLatestDialog() != null);
        AppHost.snapshot(activity, new File(System.getProperty("sdt.png", "target/main.png")));
    }
}
