/*
 * Quit button of the license dialogs; it finishes the checker's activity.
 */
package de.torsatec.android.sdt.license;

import android.content.DialogInterface;

/**
 * Beendet die Activity
 * 
 */
class QuitListener implements DialogInterface.OnClickListener {

    final LicenseChecker checker;

    QuitListener(LicenseChecker checker) {
        this.checker = checker;
    }

    public void onClick(DialogInterface dialog, int which) {
        checker.activity.finish();
    }

}
