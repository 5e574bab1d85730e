/*
 * Dialog button handler that only dismisses the dialog; the click never uses the settings activity
 * it holds.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
    final SettingsActivity activity;

    DismissListener(SettingsActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialogInterface, int i)
    {
        dialogInterface.dismiss();
    }
}
