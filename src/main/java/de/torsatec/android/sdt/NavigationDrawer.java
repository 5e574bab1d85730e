/*
 * Sets up and drives the main screen's navigation drawer. The constructor looks up the drawer
 * views, picks a drawer icon for the current theme, and wires an ActionBarDrawerToggle. The
 * toggle's open and close callbacks change the action bar title, refresh the options menu and stop
 * voice playback. populateDrawerItems rebuilds the four entries each time, and the speech entry's
 * label, id and icon follow the current speech setting. The toggle reacts to the home button only
 * through handleMenuItem, and syncDrawerState aligns its indicator with the drawer.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.util.pausing.ThemeResolver;
import de.torsatec.sdt.ad.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NavigationDrawer {

  /**
   * Maps theme style ids to drawer icons; themes not listed here get the default icon chosen in
   * the constructor.
   */
  static final SparseIntArray drawableByTheme = new SparseIntArray();

  static {
    drawableByTheme.put(R.style.ThemeStandardNew, R.drawable.ic_navigation_drawer_darkblue);
    drawableByTheme.put(R.style.ThemeLightNew, R.drawable.ic_navigation_drawer_blue);
    drawableByTheme.put(R.style.ThemeDarkNew, R.drawable.ic_navigation_drawer_orange);
    
    drawableByTheme.put(R.style.Theme_AppCompat, R.drawable.ic_navigation_drawer_d);
    drawableByTheme.put(R.style.Theme_AppCompat_Light, R.drawable.ic_navigation_drawer_l);
  }

  final ActionBarActivity activity;
  final MainPresenter controller;

  final DrawerLayout drawerLayout;
  final View drawerView;
  private final ListView drawerList;
  private final ActionBarDrawerToggle drawerToggle;

  /**
   * Both titles are read from the activity title at construction, so they start out equal.
   */
  private final CharSequence originalTitle;
  private final CharSequence drawerTitle;

  boolean drawerReady = false;

  public NavigationDrawer(ActionBarActivity activity, MainPresenter controller) {
    this.activity = activity;
    this.controller = controller;

    originalTitle = activity.getTitle();
    drawerTitle = activity.getTitle();

    drawerLayout = (DrawerLayout) activity.findViewById(R.id.main_drawer_layout);
    drawerView = drawerLayout.findViewById(R.id.drawer_view);

    // For example, ThemeDarkNew maps to the orange icon, while an unmapped theme gives indexOfKey
    // -1 and falls back to the default.
    int resId = ThemeUtils.getThemeResId((Context) activity);
    final int indexOfKey = NavigationDrawer.drawableByTheme.indexOfKey(resId);
    final int drawer_icon;
    
    // fall back to the default icon for themes without a mapped drawable
    drawer_icon =
        indexOfKey >= 0 ? NavigationDrawer.drawableByTheme.get(resId)
            : R.drawable.ic_navigation_drawer_d;
            
    // The shadow applies to a drawer at the start edge.
    drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

    // ActionBarDrawerToggle ties together the proper interactions
    // between the navigation drawer and the action bar app icon.
    drawerToggle = new ActionBarDrawerToggle(activity, // host Activity
        drawerLayout, // DrawerLayout object
        drawer_icon, // nav drawer image to replace 'Up' caret
        R.string.drawer_open, // "open drawer" description for accessibility
        R.string.drawer_close // "close drawer" description for accessibility
    ) {
      /*
       * Called when a drawer has settled in a completely closed state.
       */
      public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // The anonymous toggle runs its own handling first and then delegates to this class, which
        // keeps the title and menu logic here.
        NavigationDrawer.this.onDrawerClosed(view);
      }

      /**
       * Called when a drawer has settled in a completely open state.
       */
      public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        NavigationDrawer.this.onDrawerOpened(drawerView);
      }
    };

    // Registering the toggle as the listener is what lets the open and close callbacks reach this
    // class.
    drawerLayout.setDrawerListener(drawerToggle);

    // Enabling the home button lets the toggle's drawer icon act as the control that opens the
    // drawer.
    activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    activity.getSupportActionBar().setHomeButtonEnabled(true);

    drawerList = (ListView) activity.findViewById(R.id.left_drawer);

  }

  /**
   * Shortens the formatter's date pattern, sets today's date as the title, and rebuilds the drawer
   * entries. For example, "EEEE, d. MMMM yyyy" becomes "EEE d. MMM yyyy".
   */
  void updateTitleWithDate() {
    String dateFormat = this.controller.getFormatter().getDateFormat();
    // Only a full day name followed by a comma is shortened, and the comma is dropped with it;
    // EEEE without a comma keeps the full name.
    dateFormat = dateFormat.replace("EEEE,", "EEE");

    dateFormat = dateFormat.replace("MMMM", "MMM");

    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, this.controller.getFormatter().getLocale());
    activity.getSupportActionBar().setTitle(sdf.format(new Date()));

    this.populateDrawerItems();
  }

  /**
   * Restores drawerTitle, which equals the activity title captured at construction.
   */
  void onDrawerClosed(View view) {
    // Set the title on the action bar when the drawer is closed
    activity.getSupportActionBar().setTitle(this.drawerTitle);
    activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
    // Playback is stopped both when the drawer opens and when it closes.
    controller.cancelPlayback();
  }

  /**
   * Called when a drawer has settled in a completely open state.
   */
  void onDrawerOpened(View drawerView) {
    // The date set a few lines below replaces this title, so the date is what stays visible while
    // the drawer is open.
    activity.getSupportActionBar().setTitle(this.originalTitle);

    activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()

    controller.cancelPlayback();

    String dateFormat = this.controller.getFormatter().getDateFormat();
    dateFormat = dateFormat.replace("EEEE,", "EEE");

    dateFormat = dateFormat.replace("MMMM", "MMM");

    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, this.controller.getFormatter().getLocale());
    activity.getSupportActionBar().setTitle(sdf.format(new Date()));

  }

  /**
   * Called from updateTitleWithDate. It builds a fresh adapter and click listener each time, so
   * the speech entry always reflects the current settings.
   */
  void populateDrawerItems() {
    // Speech counts as on only when both the user setting and the controller's tts setting are
    // true.
    final boolean enableTextToSpeech =
        controller.settingsHolder.settings.textToSpeech && controller.controller.getSettings().tts;
    // Populate NavigationDrawer with options
    final int[] drawerOptions =
        { R.string.drawer_item_calendar, R.string.drawer_item_settings, R.string.drawer_item_help,
            (enableTextToSpeech ? R.string.drawer_item_tts_on : R.string.drawer_item_tts_off) };


    final int[] drawerOptionIds =
        { R.id.drawer_item_calendar, R.id.drawer_item_settings, R.id.drawer_item_help,
            (enableTextToSpeech ? R.id.drawer_item_tts_on : R.id.drawer_item_tts_off) };

    final int[] drawerOptionIconAttrs =
        { R.attr.drawerItemCalendar, R.attr.drawerItemSettings, R.attr.drawerItemHelp,
            (enableTextToSpeech ? R.attr.drawerItemAudioOn : R.attr.drawerItemAudioOff) };

    final int themeResId = ThemeUtils.getThemeResId((Context) activity);

    final List<DrawerItem> itemList = new ArrayList<DrawerItem>();
    final List<Integer> drawerOptionsIdsList = new ArrayList<Integer>();
    final List<String> drawerOptionsStringList = new ArrayList<String>();

    for (int index = 0; index < drawerOptions.length; index++) {

      final int res = drawerOptions[index];
      drawerOptionsIdsList.add(drawerOptionIds[index]);
      drawerOptionsStringList.add(activity.getString(res));
      final DrawerItem item = new DrawerItem();
      item.textResId = res;
      item.itemId = drawerOptionIds[index];
      // The icon is read from the theme attribute; when it resolves to null, the item's iconResId
      // is left unset.
      final Integer resId = ThemeResolver.resolveIntegerAttr(activity, themeResId, drawerOptionIconAttrs[index], android.R.attr.drawableLeft);
      if (null != resId) {
        item.iconResId = resId;
      }
      itemList.add(item);
    }

    final DrawerAdapter adapter = new DrawerAdapter(this, activity, R.layout.drawer_list_item, itemList.toArray(new DrawerItem[itemList.size()]));
    drawerList.setAdapter(adapter);

    // The listener gets the ids in display order, so a clicked position maps to its item id.
    drawerList.setOnItemClickListener(new DrawerItemClickListener(this, drawerOptionsIdsList));

    // refresh the drawer list.
    refreshDrawerList();
  }

  /**
   * Expects the BaseAdapter that populateDrawerItems sets on the list.
   */
  void refreshDrawerList() {

    BaseAdapter baseAdapter = (BaseAdapter) drawerList.getAdapter();

    baseAdapter.notifyDataSetChanged();

  }

  void invalidateMenu() {
    this.activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
  }

  /**
   * Opens the drawer if it is closed and closes it otherwise.
   */
  void toggleDrawer() {

    if (!isDrawerOpen()) {
      drawerLayout.openDrawer(drawerView);
    } else {
      drawerLayout.closeDrawer(drawerView);
    }
  }

  /**
   * A null layout counts as closed.
   */
  boolean isDrawerOpen() {
    return null != drawerLayout && drawerLayout.isDrawerOpen(drawerView);
  }

  /**
   * Always returns true, whatever state the drawer is in.
   */
  public boolean prepareMenu(Menu menu2) {
    boolean retval = false;
    boolean drawerOpen = drawerLayout.isDrawerOpen(drawerView);

    retval = true;

    return retval;
  }

  public boolean handleMenuItem(MenuItem item) {
    // Returns true when the toggle consumed the item, such as the home button opening or closing
    // the drawer.
    return this.drawerToggle != null && this.drawerToggle.onOptionsItemSelected(item);
  }

  /**
   * The bundle is not used; syncState aligns the toggle's indicator with the drawer's current
   * state.
   */
  public void syncDrawerState(Bundle savedInstanceState) {
    if (this.drawerToggle != null) {
      this.drawerToggle.syncState();
    }
  }
}
