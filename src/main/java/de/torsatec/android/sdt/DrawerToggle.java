/*
 * Keeps the standard action-bar drawer toggle behaviour. After the base class handles each open or
 * close, it forwards the event with the same view to the owning NavigationDrawer. The base call
 * runs first in both callbacks.
 */
package de.torsatec.android.sdt;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final NavigationDrawer drawerHost;

    DrawerToggle(NavigationDrawer drawerHost,
                	 Activity activity, 
                	 DrawerLayout drawerLayout, 
                	 int drawerImageRes, 
                	 int openDrawerContentDescRes, 
                	 int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.drawerHost = drawerHost;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        drawerHost.onDrawerClosed(view);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        drawerHost.onDrawerOpened(drawerView);
    }
}
