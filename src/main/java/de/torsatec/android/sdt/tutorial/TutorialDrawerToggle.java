/*
 * Extends the action bar drawer toggle so that, after the toggle updates its own indicator, the
 * fully opened or closed drawer is reported to TutorialManager.
 */
package de.torsatec.android.sdt.tutorial;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class TutorialDrawerToggle extends ActionBarDrawerToggle
{
    final TutorialManager controller;

    TutorialDrawerToggle( TutorialManager controller,
                          Activity mActivity,
                          DrawerLayout mDrawerLayout,
                          int drawerImageRes,
                          int openDrawerContentDescRes,
                          int closeDrawerContentDescRes )
    {
        super( mActivity, mDrawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes );
        this.controller = controller;
    }

    /**
     * Called when a drawer has settled in a completely closed  state.
     */
    @Override
    public void onDrawerClosed( View view )
    {
        // The superclass runs first so the toggle's indicator has settled before the manager
        // rebuilds the menu and notifies the current page.
        super.onDrawerClosed( view );
        controller.onDrawerClosed( view );
    }

    /**
     * Called when a drawer has settled in a completely open state.
     */
    @Override
    public void onDrawerOpened( View drawerView )
    {
        super.onDrawerOpened( drawerView );
        controller.onDrawerOpened( drawerView );
    }
}
