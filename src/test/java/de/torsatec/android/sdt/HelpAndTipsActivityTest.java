/*
 * Opens the help screen from the main screen's help menu item and checks both tabs of
 * HelpAndTipsActivity. Each tab is a pager page whose fragment view is a WebView filled with
 * loadDataWithBaseURL. html() gets the page's fragment from the pager adapter and reads back the
 * last data Robolectric recorded for that WebView.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import de.torsatec.sdt.ad.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HelpAndTipsActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static String html(HelpAndTipsActivity activity, int page) {
        // instantiateItem returns the page's fragment; its root view is cast to WebView, so the
        // page layout must be that view alone.
        Fragment fragment = (Fragment) activity.pager.getAdapter().instantiateItem(activity.pager, page);
        return shadowOf((WebView) fragment.getView()).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void helpAndTipsTabsShowTheirTexts() throws Exception {
        android.app.Activity main = host.launch(null).get();
        shadowOf(main).clickMenuItem(R.id.menu_hilfe);
        Intent started = shadowOf(main).getNextStartedActivity();
        HelpAndTipsActivity activity = Robolectric.buildActivity(HelpAndTipsActivity.class, started).setup().get();
        AppHost.idle();
        ShadowDialog.getLatestDialog().dismiss(); // the main screen's licence prompt
        // Written under target/shots with the fixed screen qualifiers and native graphics mode set
        // on the class.
        AppHost.snapshot(activity, new File("target/shots/help.png"));

        // Exactly two tabs, help and tips, on the support action bar.
        assertEquals(2, activity.getSupportActionBar().getTabCount());
        String help = html(activity, 0);
        // The help text must have all placeholders replaced, so no ${ may remain.
        assertTrue(help, help.contains("So funktioniert Sprich Deinen Termin") && !help.contains("${"));
        // Selecting the second tab has to move the pager to page 1 as well.
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
        AppHost.idle();
        assertEquals(1, activity.pager.getCurrentItem());
        String tips = html(activity, 1);
        assertTrue(tips, tips.contains("<h2>Tipp 4</h2>") && tips.contains("jeden Montag"));
    }
}
