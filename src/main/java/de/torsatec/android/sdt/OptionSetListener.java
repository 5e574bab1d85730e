/*
 * Stores the tapped row index in slot 0 of the shared list. Row 0 is stored as 1, so this handler
 * never writes 0.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import java.util.List;

class OptionSetListener implements DialogInterface.OnClickListener {

  final EditActivity activity;
  final List list;

  OptionSetListener(EditActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (which == 0) {
      this.list.set(0, 1);
    } else {
      this.list.set(0, which);
    }
  }

}
