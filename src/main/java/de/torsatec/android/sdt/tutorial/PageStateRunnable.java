/*
 * Applies one of the tutorial voice page's four display states on the UI thread, saving the state
 * on the page and leaving exactly one of its four layouts visible. Numbers 0 to 3 select the idle,
 * connecting, connected and done layouts, and any other number falls back to idle. Reaching the
 * done state also reveals the manager's Next button.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class PageStateRunnable implements Runnable
{
    final TutorialPage1Fragment page;
    final int state;


    PageStateRunnable( TutorialPage1Fragment page, int state )
    {
        this.page = page;
        this.state = state;
    }

    @Override
    public void run()
    {
        // Stored before the views change, so a recreated view can restore it through
        // showState(state).
        page.state = state;
        switch ( state )
        {
            case 0:
                page.connectedLayout.setVisibility( View.GONE );
                page.doneLayout.setVisibility( View.GONE );
                page.connectingLayout.setVisibility( View.GONE );
                page.idleLayout.setVisibility( View.VISIBLE );
                break;
            // Each case hides the other three layouts before showing its own, so no two are
            // visible at once.
            case 1: // connecting
                page.connectedLayout.setVisibility( View.GONE );
                page.doneLayout.setVisibility( View.GONE );
                page.idleLayout.setVisibility( View.GONE );
                page.connectingLayout.setVisibility( View.VISIBLE );
                break;
            case 2:
                page.doneLayout.setVisibility( View.GONE );
                page.connectingLayout.setVisibility( View.GONE );
                page.idleLayout.setVisibility( View.GONE );
                page.connectedLayout.setVisibility( View.VISIBLE );
                break;
            case 3:
                page.idleLayout.setVisibility( View.GONE );
                page.connectingLayout.setVisibility( View.GONE );
                page.connectedLayout.setVisibility( View.GONE );
                page.doneLayout.setVisibility( View.VISIBLE );
                // Only the done state changes the navigation; the other states leave the Next
                // button as it is.
                page.controller.setNextVisible( true );
                break;

            // Any out-of-range state, such as -1 or 4, shows the idle layout like state 0.
            default:
                page.connectedLayout.setVisibility( View.GONE );
                page.doneLayout.setVisibility( View.GONE );
                page.connectingLayout.setVisibility( View.GONE );
                page.idleLayout.setVisibility( View.VISIBLE );
        }
    }
}
