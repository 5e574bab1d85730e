/*
 * Runs the activity's cancelEdit when its view is tapped; nothing else happens on this click.
 */
package de.torsatec.android.sdt;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
    final EditAlertActivity activity;

    SaveClickListener(EditAlertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        activity.cancelEdit();
    }
}
