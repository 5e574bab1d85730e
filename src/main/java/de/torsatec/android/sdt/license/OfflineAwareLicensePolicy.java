/*
 * Extends the base license policy with a grace period kept in FullVersionPreferences. A successful
 * base check stores the current time and sets the offline-use flag. For five days after that,
 * access is granted without the base check. Once that period is over, access is still granted
 * without the base check while the flag is set and there is no connection. A failed base check
 * removes both entries.
 */
package de.torsatec.android.sdt.license;

import android.content.Context;
import android.util.Log;

import com.google.android.vending.licensing.Obfuscator;
import com.google.android.vending.licensing.s;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.android.util.inet.InternetBroadcastReceiver;

/**
 * Klasse zur Lizenzprüfung und speicherung des Laufzeitintervalls für kein Internet
 * 
 */
class OfflineAwareLicensePolicy extends s {

    // Zeitpunkt der letzten erfolgreichen Prüfung
    private static String  VALID_TIMESTAMP_KEY = "ao_ver_ee_ii_tep";
    // Status der Offline-Nutzung
    private static String  OFFLINE_USE_KEY     = "ao_ver_ee_ii_adser";
    /**
     * Stored value meaning no offline use was recorded; it is also the default when the key is
     * missing.
     */
    private static int     OFFLINE_USE_OFF           = 0x0;
    private static int     OFFLINE_USE_ON            = 0x1;
    // 5 Tage Gültigkeit
    private static long    VALIDITY_PERIOD    = 5 * 24 * 60 * (long) 60000;

    /**
     * Default returned when no timestamp is stored, treated as no timestamp.
     */
    private static long    NO_TIMESTAMP       = 0x0;

    private final Context  context;

    private final PreferenceStore prefs;

    public OfflineAwareLicensePolicy(Context context, Obfuscator obfuscator) {
        super(context, obfuscator);
        this.context = context;

        this.prefs = new FullVersionPreferences(context);

    }

    /**
     * Valid while stored time + VALIDITY_PERIOD > now. VALIDITY_PERIOD is 5*24*60*60000 =
     * 432,000,000 ms. For example, a timestamp of 1,000,000 stays valid until the clock reaches
     * 433,000,000.
     */
    private boolean hasValidTimestamp() {
        // Prufe ob ein Gültiger Zeitstempel vorhanden ist
        long timestamp = this.prefs.getLong(VALID_TIMESTAMP_KEY, NO_TIMESTAMP);

        {
            if (NO_TIMESTAMP == timestamp) {// No timestamp is set
                return false;
            }
            // Check timestamp is still in force

            if (timestamp + VALIDITY_PERIOD > System.currentTimeMillis()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Grants offline access only when the flag is set and InternetBroadcastReceiver reports no
     * connection. With a connection the base check has to run.
     */
    private boolean canUseOffline() {
        int lastResponse = this.prefs.getInt(OfflineAwareLicensePolicy.OFFLINE_USE_KEY, OfflineAwareLicensePolicy.OFFLINE_USE_OFF);

        if (OfflineAwareLicensePolicy.OFFLINE_USE_OFF == lastResponse) {
            // Offline service has not been used
            return false;
        }

        if ((OfflineAwareLicensePolicy.OFFLINE_USE_ON == lastResponse) && (!InternetBroadcastReceiver.isConnected(context))) {
            this.prefs.putInt(OfflineAwareLicensePolicy.OFFLINE_USE_KEY, OfflineAwareLicensePolicy.OFFLINE_USE_ON);
            this.prefs.commit();
            return true;
        }

        return false;
    }

    /**
     * Removes both keys after a denied base check, ending any grace period.
     */
    private void clearOfflineState() {
        this.prefs.remove(OfflineAwareLicensePolicy.OFFLINE_USE_KEY);
        this.prefs.remove(OfflineAwareLicensePolicy.VALID_TIMESTAMP_KEY);
        this.prefs.commit();
    }

    /**
     * Called after the base check succeeds; it restarts the five-day window from the current time.
     */
    private void recordOfflineUse() {
        this.prefs.putInt(OfflineAwareLicensePolicy.OFFLINE_USE_KEY, OfflineAwareLicensePolicy.OFFLINE_USE_ON);
        this.prefs.putLong(OfflineAwareLicensePolicy.VALID_TIMESTAMP_KEY, System.currentTimeMillis());
        this.prefs.commit();
    }

    @Override
    public boolean a() {
        // canUseOffline is consulted only when the timestamp is no longer valid.
        boolean validTimestamp = this.hasValidTimestamp();
        boolean validOfflineUse = (!validTimestamp) ? this.canUseOffline() : false;

        if (Log.isLoggable("LicenseHandler", Log.VERBOSE)) {
            Log.v("LicenseHandler", "allowAccess - ");
            Log.v("LicenseHandler", "allowAccess - validTimestamp=" + validTimestamp);
            Log.v("LicenseHandler", "allowAccess - validOfflineUse=" + validOfflineUse);
        }

        if ((validTimestamp == true) || (validOfflineUse == true)) {
            return true;
        }

        // Reached only when neither local shortcut applies; the base result decides and also
        // updates the stored state.
        boolean result = super.a();

        if (result == true) {
            this.recordOfflineUse();
        } else {
            this.clearOfflineState();
        }

        return result;
    }
}
