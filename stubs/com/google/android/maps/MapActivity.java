// Stand-in for the outside maps add-on: the activity that hosts a map view.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
