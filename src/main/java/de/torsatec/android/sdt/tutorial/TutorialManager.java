/*
 * Drives the tutorial activity: builds the five pages, takes over fragments restored after
 * re-creation, and wires the ViewPager, step strip, Prev/Next buttons and navigation drawer. The
 * pager only exposes pages up to a limit computed from each page's canSkip and isCompleted
 * answers, and the buttons are relabeled and shown from that limit, the current page and review
 * mode. Page fragments call back through onPageRefreshed and onPageChanged to recompute the limit.
 * setActive switches the speech output between online and offline text-to-speech or shows a
 * blocking dialog when no connection is usable. The tutorial ends through finishWithResult, and
 * release must be called to shut the speech session down.
 */
package de.torsatec.android.sdt.tutorial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.torsatec.android.sdt.calendar.FullVersionDialogs;
import de.torsatec.android.sdt.recognition.SpeechSession;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.wizardpager.wizard.ui.StepPagerStrip;
import de.torsatec.android.util.pausing.GoogleAppChecker;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.sdt.ad.R;

import java.util.List;
import java.util.Locale;

public class TutorialManager implements View.OnClickListener
{

    EventWrapper sdtEvent;
    /**
     * Replaced in the constructor by a handler on the activity's main looper.
     */
    Handler handler = new Handler();
    /**
     * Starts as true, so the first setActive(true) only notifies the pages.
     */
    boolean active = true;
    ViewPager pager;
    TutorialPagerAdapter pagerAdapter;
    /**
     * When true, Next jumps to the last exposed page and both Next label paths use the review
     * text; any page selection clears it.
     */
    boolean reviewMode;
    /**
     * When true, the next pager selection only moves the step strip and then clears this flag.
     */
    boolean suppressPageEvent;

    TutorialPage[] pages;
    SpeechSession sdtHelper;
    AlertDialog noInternetDialog;
    private TextView prevButton;
    private TextView nextButton;
    private boolean initialized = false;
    /**
     * Null until the first page selection, so PageChangeListener knows no page needs deselecting.
     */
    Integer currentPage = null;
    final ActionBarActivity activity;
    StepPagerStrip stepStrip;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    View layoutView;

    public TutorialManager(ActionBarActivity actvty)
    {
        activity = actvty;
        // setupPager wires the pager, buttons and strip only when this view is found.
        layoutView = activity.findViewById( R.id.tutorial_layout_view );
        handler = new Handler( activity.getMainLooper() );
        // initPages must run after layoutView and the handler are set, because it builds the pager
        // from layoutView.
        initPages();
    }

    public void setActive( boolean active_ )
    {
        // An unchanged state still reaches every page, but no settings change and no dialog is
        // shown or dismissed.
        if ( active == active_ )
        {
            for ( TutorialPage page : pages )
            {
                page.onActiveChanged( active_ );
            }
            return;
        }
        active = active_;
        Settings settings = sdtHelper.getSettings();
        boolean hasGoogleNow = GoogleAppChecker.isGoogleNowUsable( activity );
        // Going offline without a usable Google Now blocks the tutorial with a non-cancelable
        // dialog whose only button skips the tutorial.
        if ( (
                     !active_
                             && !hasGoogleNow
             )
        )
        {
            // The dialog is built only once; later offline transitions keep the one already shown.
            if ( noInternetDialog == null )
            {
                AlertDialog.Builder noInternetDialogBuilder = FullVersionDialogs.createDialogBuilder( activity );

                noInternetDialogBuilder.setTitle( R.string.tut_dialog_no_internet_title );
                noInternetDialogBuilder.setMessage( R.string.tut_dialog_no_internet_message );
                noInternetDialogBuilder.setIcon( R.drawable.ic_launcher_s );
                noInternetDialogBuilder.setCancelable( false );
                noInternetDialogBuilder.setPositiveButton( R.string.tut_skip_tutorial_button,
                                                           new SkipDialogListener( this ) );
                noInternetDialog = noInternetDialogBuilder.show();
            }
        }
        else if ( !active_
                && hasGoogleNow
        )
        {
            // With Google Now usable, speech output switches to offline text-to-speech instead of
            // blocking.
            settings.tts = true;
            settings.ttsOnline = false;
            sdtHelper.applySettings( settings );
        }
        else if ( active_ )
        {
            if ( noInternetDialog != null )
            {
                noInternetDialog.dismiss();
                noInternetDialog = null;
            }
            // Coming back online only touches the settings when online speech was off; for example
            // after the offline Google Now branch set ttsOnline to false, this sets it back to
            // true.
            if ( !settings.ttsOnline )
            {
                settings.tts = true;
                settings.ttsOnline = active_;
                sdtHelper.applySettings( settings );
            }
        }
        for ( TutorialPage page : pages )
        {
            page.onActiveChanged( active_ );
        }
    }

    public void onSkipConfirmed()
    {
        finishWithResult();
    }

    public void initPages()
    {
        if ( !initialized )
        {
            // The session survives repeated calls; release sets it to null so a later initPages
            // creates a new one.
            if ( sdtHelper == null )
                sdtHelper = new SpeechSession( activity, Locale.getDefault(), R.id.tut_1_sdtbutton );
            pages = new TutorialPage[] {
                    new TutorialPage0Fragment(), new TutorialPage1Fragment(), new TutorialPage2Fragment(), new TutorialPage3Fragment(), new TutorialPage4Fragment()
            };
            // Pages the FragmentManager restored after the activity was re-created are taken
            // over, so the pager and the manager drive the same instances and each gets a controller.
            List<Fragment> restored = activity.getSupportFragmentManager().getFragments();
            // Matching is by exact class, so each restored fragment replaces the newly built page
            // of the same type at its index, and the page set stays five entries in the same
            // order.
            if ( restored != null )
                for ( Fragment f : restored )
                    for ( int i = 0; i < pages.length; ++i )
                        if ( f != null && f.getClass() == pages[ i ].getClass() )
                            pages[ i ] = ( TutorialPage )f;
            // Pages must be final before setupPager, which hands them the controller and builds
            // the adapter over this array.
            setupPager();
            setupDrawer();
            initialized = true;
        }
    }

    void setupDrawer()
    {
        drawerLayout = ( DrawerLayout )activity
                .findViewById( R.id.main_drawer_layout );
        drawerLayout.setDrawerShadow( R.drawable.drawer_shadow,
                                      GravityCompat.START );
        drawerToggle = new TutorialDrawerToggle( this,
                                                 activity,      /* host Activity */
                                                 drawerLayout,                    /* DrawerLayout object */
                                                 R.drawable.ic_navigation_drawer_darkblue,        /* nav drawer image to replace 'Up' caret */
                                                 R.string.drawer_open,                     /* "open drawer" description for accessibility */
                                                 R.string.drawer_close                /* "close drawer" description for accessibility */
        );

        // The toggle is the drawer listener so open and close events reach onDrawerOpened and
        // onDrawerClosed.
        drawerLayout.setDrawerListener( drawerToggle );

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        activity.getSupportActionBar().setHomeButtonEnabled( true );

        drawerList = ( ListView )activity.findViewById( R.id.left_drawer );
        // set up the drawer's list view with items and click listener

        String[] title = new String[] {
                activity.getString( R.string.tut4_drawer_item_title_calendar ), activity.getString( R.string.tut4_drawer_item_title_settings )
        };
        String[] message = new String[] {
                activity.getString( R.string.tut4_drawer_item_message_calendar ), activity.getString( R.string.tut4_drawer_item_message_settings )
        };
        int[] icons = new int[] {
                R.drawable.ic_action_action_open_calendar_s, R.drawable.ic_action_action_settings_s
        };
        // title and icons are passed to the adapter and, with message, to the click listener; all
        // three must keep the same length and order because both index them by row position.
        ArrayAdapter<String> adapter = new DrawerItemAdapter( this, activity, R.layout.drawer_list_item, title, icons );
        drawerList.setAdapter( adapter );
        drawerList.setOnItemClickListener( new DrawerItemClickListener( this, title, message, icons ) );

        // The drawer starts locked closed; PageChangeListener unlocks it only on review-only
        // pages.
        lockDrawer();
    }

    void lockDrawer()
    {
        drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_LOCKED_CLOSED );
    }

    void unlockDrawer()
    {
        drawerLayout.setDrawerLockMode( DrawerLayout.LOCK_MODE_UNLOCKED );
    }

    void onDrawerOpened( View drawerView )
    {
        activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        TutorialPage page = getCurrentPage();
        // getCurrentPage returns null when the pager index is outside the page array, and then no
        // page is notified.
        if ( page != null )
            page.onViewShown( drawerView );
    }

    void onDrawerClosed( View drawerView )
    {
        activity.supportInvalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
        TutorialPage page = getCurrentPage();
        if ( page != null )
            page.onViewHidden( drawerView );
    }

    public void syncDrawerState( Bundle savedInstanceState )
    {
        // A no-op until setupDrawer has created the toggle; otherwise the indicator is synced with
        // the drawer's current open state.
        if ( drawerToggle != null )
            drawerToggle.syncState();
    }

    /**
     * Configures the tutorialPager with the TutorialPages
     */
    private View setupPager()
    {
        if ( layoutView != null )
        {
            stepStrip = ( StepPagerStrip )layoutView.findViewById( R.id.strip );
            pager = ( ViewPager )layoutView.findViewById( R.id.tutorial_pager );

            for ( TutorialPage p : this.pages )
            {
                // Each page gets its controller before the adapter exists, so fragments can call
                // back as soon as the pager attaches them.
                p.controller = this;
            }

            pagerAdapter = new TutorialPagerAdapter( this, activity.getSupportFragmentManager() );

            prevButton = ( TextView )layoutView.findViewById( R.id.tutorial_pager_prev );
            nextButton = ( TextView )layoutView.findViewById( R.id.tutorial_pager_next );

            pager.setAdapter( pagerAdapter );
            // Buttons are updated once with the default limit and again after refresh has computed
            // the real limit.
            updateNavButtons();

            pager.setOnPageChangeListener( new PageChangeListener( this ) );
            stepStrip.setPageCount( pages.length );
            stepStrip.setOnPageSelectedListener( new StripPageSelectedListener( this ) );


            View.OnClickListener nextListener = new NextButtonListener( this );

            nextButton.setOnClickListener( nextListener );
            prevButton.setOnClickListener( new PrevButtonListener( this ) );

            refresh();
            updateNavButtons();
        }
        // Returns null when layoutView was not found.
        return pager;
    }

    void setActionBarTitle( int resid )
    {
        activity.getSupportActionBar().setTitle( resid );
    }

    public void refresh()
    {
        updatePageLimit();
        stepStrip.setPageCount( pages.length );
        // Notifying the adapter makes getCount reflect the new limit, and with POSITION_NONE every
        // page is reattached.
        pagerAdapter.notifyDataSetChanged();
        updateNavButtons();
    }

    void finishWithResult()
    {
        // The result intent carries no extras; callers only see RESULT_OK.
        Intent result = new Intent();

        activity.setResult( Activity.RESULT_OK, result );
        activity.finish();
    }

    private boolean updatePageLimit()
    {
        if ( pages == null )
            return false;

        // bei Seite Index n wird der der limit auf n gesetzt, wenn Seite n wegdefiniert werden kann, aber nicht als abgeschlossen gezählt wird.
        int newLimit = pages.length + 1;
        for ( int i = 0; i < pages.length; ++i )
        {
            TutorialPage page = pages[ i ];
            if ( page.canSkip() && !page.isCompleted() )
            {
                newLimit = i;
                // Only the first qualifying page counts, so a later one never lowers the limit
                // further.
                break;
            }
        }
        // Returns true only when the limit actually changed, and leaves the adapter untouched
        // otherwise.
        if ( pagerAdapter.getVisibleLimit() != newLimit )
        {
            pagerAdapter.setVisibleLimit( newLimit );
            return true;
        }
        return false;
    }

    void onPageChanged( TutorialPage ignored )
    {
        onPageRefreshed( ignored );
        // Beyond onPageRefreshed, this also notifies the adapter so pages are rebuilt after the
        // limit change.
        pagerAdapter.notifyDataSetChanged();
    }

    void onPageRefreshed( TutorialPage ignored )
    {
        updatePageLimit();

        Runnable r = new NavRefreshRunnable( this );
        // The limit is computed on the caller's thread, but the buttons are updated on the UI
        // thread whichever thread calls.
        activity.runOnUiThread( r );
    }

    final void updateNavButtons()
    {
        int currentPage = pager.getCurrentItem();

        // On the last page the button always reads finish and is shown; its enabled state is
        // not changed.
        if ( pages != null && currentPage == pages.length - 1 )
        {
            nextButton.setText( R.string.wizard_action_finish );
            nextButton.setVisibility( View.VISIBLE );
        }
        else
        {
            nextButton.setText( reviewMode ? R.string.wizard_action_review : R.string.wizard_action_next );
            // Next is enabled and shown only while the current page is below the exposed limit;
            // for example with limit 2 it is hidden on page 2 and shown on page 1.
            nextButton.setEnabled( currentPage != pagerAdapter.getVisibleLimit() );
            // setNextVisible rewrites the label set above, so its choice is the text that ends up
            // shown.
            setNextVisible( currentPage != pagerAdapter.getVisibleLimit() );
        }
        setPrevVisible( currentPage > 0 );
    }

    public void setPrevVisible( boolean visible )
    {
        // INVISIBLE keeps the button's space in the layout, so the other button does not shift.
        prevButton.setVisibility( visible ? View.VISIBLE : View.INVISIBLE );
    }

    public void setNextVisible( boolean next_visible )
    {
        nextButton.setVisibility( next_visible ? View.VISIBLE : View.INVISIBLE );
        int label = reviewMode ? R.string.wizard_action_review : R.string.tut_next_button;
        if ( next_visible )
        {
            TutorialPage page = getCurrentPage();
            // For example on the voice page before any event exists, canSkip and isCompleted are
            // both false, so Next reads as a skip button.
            if ( page != null && !page.canSkip() && !page.isCompleted() )
                label = R.string.tut_skip_button;
        }
        nextButton.setText( label );
    }

    TutorialPage getCurrentPage()
    {
        int index = this.pager.getCurrentItem();
        if ( pages != null && index >= 0 && index < pages.length )
            return pages[ index ];
        else
            return null;
    }

    @Override
    public void onClick( View view )
    {
        // Pages are asked in array order, and the first page that handles the click stops the
        // loop.
        for ( TutorialPage page : pages )
        {
            if ( page.onSkipClick( view ) )
            {
                break;
            }
        }
    }

    public void release()
    {
        try
        {
            sdtHelper.shutdown();
            sdtHelper = null;
            // Removing callbacks with a null token drops every pending message and runnable on
            // this handler.
            handler.removeCallbacksAndMessages( null );
        }
        finally
        {
            // The finally block closes the dialog and resets initialized even when the shutdown
            // throws, so initPages rebuilds everything on its next call.
            if ( noInternetDialog != null )
            {
                noInternetDialog.dismiss();
                noInternetDialog = null;
            }
            initialized = false;
        }
    }

    public void onConfigChanged( Configuration config )
    {
        // With a hardware keyboard exposed both buttons are hidden; when it is hidden again they
        // are restored from the current state, and other values change nothing.
        if ( config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO )
        {
            setNextVisible( false );
            setPrevVisible( false );
        }
        else if ( config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES )
        {
            updateNavButtons();
        }
    }
}
