package de.torsatec.android.compat.webkit;

import android.webkit.WebSettings;
import android.util.Log;

/**
 * Calls WebSettings methods that newer platforms have dropped, where the platform still has them.
 */
public class WebSettingsCompat {

    /**
     * setPluginsEnabled was removed in API 18; there the call does nothing.
     */
    public static void setPluginsEnabled(WebSettings settings, boolean enabled) {
        try {
            settings.getClass().getMethod("setPluginsEnabled", boolean.class).invoke(settings, enabled);
        } catch (Exception e) {
            if (Log.isLoggable("WSC", Log.VERBOSE))
                Log.v("WSC", "setPluginsEnabled not available", e);
        }
    }
}
