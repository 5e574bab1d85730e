/*
 * Receives the dismissal of each drawer info dialog that DrawerItemClickListener shows, keeping a
 * reference back to that click listener.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final DrawerItemClickListener listener;

    DialogDismissListener( DrawerItemClickListener listener )
    {
        this.listener = listener;
    }

    @Override
    public void onDismiss( DialogInterface dialogInterface )
    {
    }
}
