/*
 * Dialog button listener that dismisses the dialog, whatever button index was pressed.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final EventActionHandler screen;

    DismissClickListener(EventActionHandler screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
