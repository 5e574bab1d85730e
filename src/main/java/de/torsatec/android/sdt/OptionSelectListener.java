/*
 * Records the tapped row of a single-choice dialog in slot 0 of the shared list, where a confirm
 * handler can read it later.
 */
package de.torsatec.android.sdt;

import android.content.DialogInterface;

import java.util.List;

class OptionSelectListener implements DialogInterface.OnClickListener {

  final EditActivity activity;
  final List list;

  OptionSelectListener(EditActivity activity, List list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.list.set(0, which);
  }

}
