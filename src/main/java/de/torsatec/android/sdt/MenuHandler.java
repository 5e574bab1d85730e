package de.torsatec.android.sdt;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import de.torsatec.android.sdt.calendar.AppIntents;
import de.torsatec.android.sdt.calendar.CalendarAppChooser;
import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.pausing.IntentUtils;
import de.torsatec.sdt.ad.R;

import java.io.Serializable;

/***********************************************************************************************************************
 * MenuHandler - Klasse zur Menüsteuerung
 **********************************************************************************************************************/

public class MenuHandler implements Serializable {

    private static final long serialVersionUID = -1376499489672930163L;

    private final Activity activity;
    private final PreferenceStore prefs;
    final MainPresenter controller;

    public MenuHandler(final Activity activity, MainPresenter controller) {
        this.activity = activity;
        this.controller = controller;
        prefs = controller.settings;
    }

    /**
     * Stops any speech playback whenever the menu opens.
     */
    boolean onMenuOpened(int i, Menu menu) {
        // Nichts vorlesen, wenn Hauptmenü geöffnet wurde
        controller.cancelPlayback();
        return true;
    }

    /**
     * Hides the clear entry while loading or with no items; a null item list counts as no data.
     */
    boolean updateMenu(Menu menu) {
        boolean hasData = false;
        if (controller.adapter.getEvents() != null) {

            hasData = !controller.adapter.getEvents().isEmpty();

        }

        if (controller.uiHolder.isDrawerOpen() || !hasData) { // Daten werden geladen
            menu.findItem(R.id.menu_eventlist_clear).setVisible(false);

        } else {
            // Menüeinträge setzen
            configureMenu(menu);
        }
        return true;
    }

    /** Options Menu */

    private void configureMenu(Menu menu) {

    }

    /**
     * The full version and share entries are only switched visible in the free version.
     */
    boolean createMenu(Menu menu) {
        activity.getMenuInflater().inflate(R.menu.sdt_menu, menu);

        // Vollversion nur anzeigen, wenn es sich um die Lite-Version handelt
        if (!prefs.isFullVersion()) {
            menu.findItem(R.id.menu_vollversion).setVisible(true);
            menu.findItem(R.id.menu_share).setVisible(true);
        }
        configureMenu(menu);

        // Menu anzeigen
        return true;
    }

    /**
     * The presenter is destroyed before every menu action is dispatched; a null item returns
     * false.
     */
    boolean onItemSelected(MenuItem item) {
        controller.destroy();

        // Menüeintrag auslesen und ausführen
        return item != null ? handleMenuAction(item.getItemId()) : false;
    }

    /**
     * Returns true only for settings, calendar, help and store; the other entries return false
     * even when handled.
     */
    boolean handleMenuAction(int itemId) {
        boolean consumed = true;
        if (R.id.menu_einstellungen == itemId) {
            final Intent intent = AppIntents.createSettingsIntent(activity);

            // Spracheingabe hinzufügen, wenn ein Ergebnis vorliegt
            final String recognitionText = controller.adapter.dumpEvents();
            if (!TextUtils.isEmpty(recognitionText)) {
                intent.putExtra("de.torsatec.sdt.EXTRAS_STRING_RECOGNITION_RESULT", recognitionText);
            }

            // Request code 7700 must match the check in handleActivityResult.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            activity.startActivityForResult(intent, 7700);

        } else if (R.id.menu_kalender == itemId) { // Standardkalender öffnen
            CalendarAppChooser.startCalendarActivity(activity, prefs);

        } else if (R.id.menu_hilfe == itemId) { // Hilfe anzeigen
            AppIntents.showHelp(activity);

        } else if (R.id.menu_vollversion == itemId) { // Vollversion im Store anzeigen

            AppIntents.openFullVersionInStore(activity);

        } else if (R.id.menu_share == itemId) { // Share the app
            final Intent i = IntentUtils.createShareIntent(activity.getString(R.string.app_name), activity.getString(R.string.share_text));
            final Intent chooser = IntentUtils.createChooser(i, activity.getString(R.string.menu_share_title));
            activity.startActivity(chooser);
            consumed = false;
        } else if (R.id.menu_viewstyle_list == itemId) {

            // The view mode only changes when none is set yet.
            if (controller.adapter.displayMode != null) {

                controller.adapter.setDisplayMode(ViewMode.ListView);
                controller.uiHolder.invalidateMenu();
            }
            consumed = false;

        } else if (R.id.menu_viewstyle_pager == itemId) {
            if (controller.adapter.displayMode != null) {
                controller.adapter.setDisplayMode(ViewMode.ViewPager);
                controller.uiHolder.invalidateMenu();
            }
            consumed = false;

        } else if (R.id.menu_eventlist_clear == itemId) {
            controller.refreshAll();
            consumed = false;
        } else {
            // Aktion konnte nicht zugeordnet werden
            consumed = false;
        }
        return consumed;
    }

    /**
     * Die Methode wird dann ausgeführt, wenn eine Activity von MainActivity aufgerufen und mit einem Ergebnis geschlossen wurde.
     * <p/>
     * Zur Prüfung des Ergebnisses kann die übergebene requestCode geprüft werden. Der Code wurde bei der Erzeugung der Activity mitgegeben.
     * <p/>
     * Dies gilt jedoch nur, wenn die Activity nicht nur mit startActivity(Intent), sondern mit startActivityForResult(Intent, int) gestartet wurde!
     * <p/>
     * Wenn der RequestCode einem bekannten Wert entspricht, wird dieser verarbeitet und die Methode gibt entsprechend true zurück. Andernfalls
     * ist das Ergebnis false.*/

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = true;
        if (7700 == requestCode) { // Wir kommen aus dem Einstellungsmenü zurück in die Control

            // Reloads after OK, cancel or first user result, so returning from settings by any of
            // these refreshes the screen.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER) {
                controller.reloadAll();
                controller.sendWidgetUpdate();

                // Theme entsprechend der Einstellung wählen
                ThemeUtils.applyTheme(activity);
                // Adapter reload and tour start are posted to the UI thread after the theme is
                // applied.
                MenuRefreshRunnable refresh = new MenuRefreshRunnable(this);
                activity.runOnUiThread(refresh);
            }


        } else {
            consumed = false;
        }
        return consumed;
    }
}
