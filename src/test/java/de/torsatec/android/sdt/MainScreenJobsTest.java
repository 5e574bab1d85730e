/*
 * Launches the main screen as a returning user through AppHost and drives its jobs: the licence
 * dialog, options menu and left drawer, view style, speech output toggle, connectivity status
 * line, clipboard offers and the feedback prompt after spoken sessions. Speech goes through
 * MainScreenTest.spoken() and hear(), which give the last spoken prompt and feed a recognised
 * sentence. setUp turns off online speech output in both the engine's and the app's preferences,
 * because the screen copies the app's setting to the engine when it reloads. Each launch shows the
 * licence dialog first, which most tests dismiss.
 */
package de.torsatec.android.sdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import de.torsatec.android.vactions.view.NStartButtonView;
import de.torsatec.sdt.ad.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The main screen's menu, drawer, licence dialog, speech toggle, status line, clipboard and feedback jobs, from the launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE-w360dp-h640dp-xhdpi")
public class MainScreenJobsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // the voice engine's own stored setting: the phone's speech output, not the online one
        host.context.getSharedPreferences("VActionAppointmentManager", 0).edit().putBoolean("enabledTTSOnline", false).commit();
        // and the app's setting of it, which the screen hands to the engine whenever it reloads its settings
        host.prefs().putBoolean(host.context.getString(R.string.verwende_online_sprachausgabe_key), false).commit();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void refusedLicenceDialogBuyOpensTheStoreLinkAndQuitFinishes() throws Exception {
        Activity activity = host.returningUser().launch(null).get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.buy_button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("appcenter://" + activity.getString(R.string.app_name) + "/" + activity.getPackageName()), store.getData());
        assertTrue(activity.isFinishing());

        // A second launch shows the dialog again; its negative button quits without starting
        // anything.
        Activity again = host.launch(null).get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
    }

    @Test
    public void menuAndDrawerItemsOpenTheirScreens() throws Exception {
        // the phone's calendar app
        ResolveInfo calendarApp = new ResolveInfo();
        calendarApp.activityInfo = new ActivityInfo();
        calendarApp.activityInfo.packageName = "com.android.calendar";
        calendarApp.activityInfo.name = "com.android.calendar.LaunchActivity";
        shadowOf(host.context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).setData(Uri.parse("content://com.android.calendar")), calendarApp);
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        ShadowActivity screen = shadowOf(activity);

        Menu menu = new RoboMenu(activity);
        // Calls the menu callbacks directly on a RoboMenu; both must return true for the menu to
        // show.
        assertTrue(activity.onCreateOptionsMenu(menu) && activity.onPrepareOptionsMenu(menu));
        assertNotNull(menu.findItem(R.id.menu_einstellungen));
        // the free version offers the full version and sharing
        assertTrue(menu.findItem(R.id.menu_vollversion).isVisible());
        assertTrue(menu.findItem(R.id.menu_share).isVisible());

        screen.clickMenuItem(R.id.menu_einstellungen);
        ShadowActivity.IntentForResult settings = screen.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Settings open for a result with request code 7700; the drawer's settings item below uses
        // the same code.
        assertEquals(7700, settings.requestCode);

        screen.clickMenuItem(R.id.menu_share);
        Intent share = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        // Four drawer entries; they are clicked by position: 0 opens the calendar, 2 help, 1
        // settings, and 3 is the speech entry tested below.
        assertEquals(4, drawer.getAdapter().getCount());
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        AppHost.idle();
        assertEquals(Uri.parse("content://com.android.calendar"), screen.getNextStartedActivity().getData());
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 0);
        AppHost.idle();
        assertEquals(HelpAndTipsActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 0);
        AppHost.idle();
        assertEquals(7700, screen.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void theViewStyleChangesWhileTheStartHintsShow() throws Exception {
        String key = host.context.getString(R.string.verwende_liste_oder_pager_im_hauptscreen_key);
        // Starts in list mode; the menu switch to pager mode must be saved under the same key in
        // the default preferences while the start hints stay visible.
        host.prefs().putString(key, ViewMode.ListView.label).commit();
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(activity).clickMenuItem(R.id.menu_viewstyle_pager);
        AppHost.idle();
        assertEquals(ViewMode.ViewPager.label, PreferenceManager.getDefaultSharedPreferences(activity).getString(key, null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_screen_list_hints).getVisibility());
    }

    @Test
    public void drawerAudioItemTurnsTheSpeechOutputOffAndTheToggleBackOn() throws Exception {
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
        ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.shortcuts_sound);
        assertTrue(toggle.isChecked());
        // Item 3's id tells the speech state: drawer_item_tts_on before the click and
        // drawer_item_tts_off after it, with the toggle following the same state.
        assertEquals(R.id.drawer_item_tts_on, ((DrawerItem) drawer.getAdapter().getItem(3)).itemId);
        drawer.performItemClick(drawer.getAdapter().getView(3, null, drawer), 3, 0);
        AppHost.idle();
        assertFalse(toggle.isChecked());
        assertEquals(R.id.drawer_item_tts_off, ((DrawerItem) drawer.getAdapter().getItem(3)).itemId);
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        // silent: the app listens at once, without the spoken prompt; the user ends that session
        assertNull(MainScreenTest.spoken());
        MainScreenTest.hear("abbrechen");
        // The toggle turns speech back on; the drawer item changes back and the next session
        // starts with one of the spoken prompt phrases.
        toggle.performClick();
        AppHost.idle();
        assertEquals(R.id.drawer_item_tts_on, ((DrawerItem) drawer.getAdapter().getItem(3)).itemId);
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.phrase_sprechen_sie_jetzt_ihren_termin)).contains(MainScreenTest.spoken()));
    }

    @Test
    public void statusLineShowsOfflineAndHidesWhenOnlineAgain() throws Exception {
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        // The status text view does not exist until the screen goes offline, so the lookup gives
        // null here.
        assertNull(activity.findViewById(R.id.main_screen_status_text));
        NStartButtonView startButton = (NStartButtonView) activity.findViewById(R.id.sdtbutton);
        ConnectivityManager connectivity = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored later.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The screen learns of the change from this connectivity broadcast.
        host.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        TextView status = (TextView) activity.findViewById(R.id.main_screen_status_text);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.getText().toString(), status.getText().toString().contains(activity.getString(R.string.main_screen_status_text_no_internet)));
        // offline without Google Now is the demo mode: its toggle shows and the start button is off
        assertEquals(View.VISIBLE, activity.findViewById(R.id.demo_toggle_button).getVisibility());
        assertFalse(startButton.getActiveButtonView().isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        host.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        // Back online, the status line is hidden but still present, and the start button is usable
        // again.
        assertEquals(View.GONE, status.getVisibility());
        assertTrue(startButton.getActiveButtonView().isEnabled());
    }

    @Test
    public void copiedTextIsOfferedAndBecomesACard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is set before launch so the screen finds it when it starts.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "morgen um 10 Uhr Zahnarzt in Berlin"));
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_clipboard_bar).getVisibility());
        activity.findViewById(R.id.bottom_bar_clipboard_bar_button_open).performClick();
        AppHost.idle();
        ListView offers = (ListView) activity.findViewById(R.id.bottom_bar_clipboard_list);
        assertEquals(1, offers.getAdapter().getCount());
        // the user taps the entry's text
        offers.getChildAt(0).findViewById(android.R.id.text1).performClick();
        AppHost.idle();
        // The card's label holds the subject parsed from the sentence, Zahnarzt.
        TextView label = (TextView) activity.findViewById(R.id.event_item_layout_view_scrollview).findViewById(R.id.label);
        assertEquals("Zahnarzt", label.getText().toString());
        // Once used, the text is gone: the clipboard has no clip, no items, or an empty first
        // item.
        assertFalse(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemCount() > 0
                && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
    }

    /** One spoken session: the start button, then the sentence; returns the feedback prompt if it shows. */
    private AlertDialog session(Activity activity, String sentence) {
        activity.findViewById(R.id.sdtbutton).performClick();
        AppHost.idle();
        MainScreenTest.hear(sentence);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only a showing dialog titled with the feedback title counts as the prompt; any other
        // dialog leads to the cancelling answer.
        boolean prompt = dialog != null && dialog.isShowing()
                && activity.getString(R.string.hc_dialog_title).equals(shadowOf(dialog).getTitle().toString());
        if (!prompt) {
            // the card was read back and the app asks what to do with it: the user ends there
            MainScreenTest.hear("abbrechen");
        }
        return prompt ? dialog : null;
    }

    @Test
    public void feedbackPromptAfterThreeSessionsSendsSkipsOrStopsAsking() throws Exception {
        // The prompt appears on every third session; the count restarts after yes or no, and the
        // neutral button stops the prompt for good.
        Activity activity = host.returningUser().launch(null).get();
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(session(activity, "morgen um 10 Uhr Zahnarzt"));
        assertNull(session(activity, "übermorgen um 9 Uhr Friseur"));
        AlertDialog prompt = session(activity, "Freitag um 8 Uhr Bäcker");
        assertNotNull(prompt);
        // yes: the last inputs go out by e-mail, then the appointment is read back
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        // The started intent is a chooser wrapping a SENDTO mail, whose text holds an earlier
        // input, Friseur from the second session.
        Intent mail = ((Intent) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT), mail.getStringExtra(Intent.EXTRA_TEXT).contains("Friseur"));
        assertTrue(MainScreenTest.spoken(), MainScreenTest.spoken().contains("Bäcker"));
        MainScreenTest.hear("abbrechen");

        // counting starts again; no: a hint, then the appointment is read back
        assertNull(session(activity, "morgen um 10 Uhr Zahnarzt"));
        assertNull(session(activity, "übermorgen um 9 Uhr Friseur"));
        prompt = session(activity, "Freitag um 8 Uhr Metzger");
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertEquals(activity.getString(R.string.hc_dialog_hint_feedback), ShadowToast.getTextOfLatestToast());
        assertTrue(MainScreenTest.spoken(), MainScreenTest.spoken().contains("Metzger"));
        MainScreenTest.hear("abbrechen");

        // never: no prompt any more
        session(activity, "morgen um 10 Uhr Zahnarzt");
        session(activity, "übermorgen um 9 Uhr Friseur");
        // The third session must still prompt, since calling the neutral button on a null result
        // would throw.
        session(activity, "Freitag um 8 Uhr Metzger").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppHost.idle();
        MainScreenTest.hear("abbrechen");
        // Three more sessions, a full cycle, now pass without any prompt.
        for (int i = 0; i < 3; i++) {
            assertNull(session(activity, "morgen um 10 Uhr Zahnarzt"));
        }
    }
}
