/*
 * Click listener that dismisses the dialog for whichever button was pressed.
 */
package de.torsatec.android.util.pausing;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
  {
    public void onClick(DialogInterface dialog, int whichButton) {
      dialog.dismiss();
    }
  }
