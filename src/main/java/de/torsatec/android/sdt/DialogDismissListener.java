/*
 * Dialog button handler that asks the edit activity to remove its managed dialog with id 2,
 * whichever button was pressed.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final EditActivity activity;

    DialogDismissListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(2);
    }

}
