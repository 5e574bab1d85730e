/*
 * Positive button of license dialogs 0 and 2. It opens an app-center URI for this app and then
 * finishes the activity.
 */
package de.torsatec.android.sdt.license;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.torsatec.sdt.ad.R;

/**
 * Öffnet das AppCenter für diese App und beendet die Activity
 * 
 */
class OpenAppCenterListener implements DialogInterface.OnClickListener {

    final LicenseChecker checker;

    OpenAppCenterListener(LicenseChecker checker) {
        this.checker = checker;
    }

    public void onClick(DialogInterface dialog, int which) {

        // The URI is built as the app-center scheme, then the app_name string, then "/" and then
        // the package name.
        String mailUrl = "appcenter://" + checker.getStringRes(R.string.app_name) + "/" + checker.activity.getPackageName();

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mailUrl));
        checker.activity.startActivity(i);
        // The activity is finished right after the view intent starts, so the license dialog is
        // not returned to.
        checker.activity.finish();
    }
}
