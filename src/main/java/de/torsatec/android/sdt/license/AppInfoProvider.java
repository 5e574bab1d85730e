/*
 * Supplies the app name and PIT key for the license check from string resources. The name is
 * chosen by comparing the installed package name, ignoring case, with the premium and ad package
 * names. It is null when neither matches.
 */
package de.torsatec.android.sdt.license;

import android.app.Activity;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.sdt.ad.R;

class AppInfoProvider implements LicenseInfoProvider {

    final Activity activity;

    AppInfoProvider(Activity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.torsatec.android.sdt.license.LicenseInfoProvider#getAppName()
     */
    public String getAppName() {

        String currentPackage = FullVersionPreferences.getPackageName(activity);

        String premiumPackage = activity.getString(R.string.pkg_de_torsatec_sdt);
        String adPackage = activity.getString(R.string.pkg_de_torsatec_sdt_ad);

        // Stays null when the current package matches neither known package name.
        String appName = null;

        // compareToIgnoreCase returns 0 only for equal strings, ignoring case.
        if (0 == currentPackage.compareToIgnoreCase(premiumPackage)) {
            appName = activity.getString(R.string.de_torsatec_sdt);
        } else if (0 == currentPackage.compareToIgnoreCase(adPackage)) {
            appName = activity.getString(R.string.de_torsatec_sdt_ad);
        }

        return appName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see de.torsatec.android.sdt.license.LicenseInfoProvider#getPitKey()
     */
    public String getPitKey() {
        return activity.getString(R.string.de_torsatec_sdt_pit);
    }

}
