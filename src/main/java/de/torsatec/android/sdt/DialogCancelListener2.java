/*
 * Closes the dialog whose button was pressed, whichever button index arrives.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {

  final EditActivity activity;

  DialogCancelListener2(EditActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }

}
