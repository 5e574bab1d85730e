/*
 * Supplies collection widgets with list content: each bind request gets a new
 * HoneycombWidgetListAdapter built from the application context and the requesting intent.
 */
package de.torsatec.android.sdt.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViewsService;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidgetSDTService extends RemoteViewsService {
    private static final String LOG_TAG = "WSDTS";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
    	if (Log.isLoggable(LOG_TAG, Log.VERBOSE)) {
    		Log.v(LOG_TAG, "onGetViewFactory - ");
    	}
        return (new HoneycombWidgetListAdapter(this.getApplicationContext(), intent));
    }
}
