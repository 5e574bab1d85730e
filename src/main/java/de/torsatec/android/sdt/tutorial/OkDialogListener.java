/*
 * Closes a drawer info dialog when its OK button is pressed, which then reaches the dialog's
 * dismiss listener.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.DialogInterface;

class OkDialogListener implements DialogInterface.OnClickListener
{
    final DrawerItemClickListener listener;

    OkDialogListener( DrawerItemClickListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i )
    {
        dialogInterface.dismiss();
    }
}
