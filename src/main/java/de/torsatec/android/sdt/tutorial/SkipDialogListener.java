/*
 * Handles the single button of the no-internet dialog by closing it and ending the tutorial.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.DialogInterface;

class SkipDialogListener implements DialogInterface.OnClickListener
{
    final TutorialManager controller;

    SkipDialogListener( TutorialManager controller )
    {
        this.controller = controller;
    }

    @Override
    public void onClick( DialogInterface dialog, int which )
    {
        // The dialog is dismissed before the activity finishes, so it is not left attached to a
        // finishing activity.
        dialog.dismiss();
        controller.onSkipConfirmed();
    }
}
