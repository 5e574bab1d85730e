/*
 * Finishes the edit alert activity when its view is tapped, and does nothing else.
 */
package de.torsatec.android.sdt;

import android.view.View;

class CancelClickListener implements View.OnClickListener
{
    final EditAlertActivity activity;

    CancelClickListener(EditAlertActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View sender)
    {
        this.activity.finish();
    }
}
