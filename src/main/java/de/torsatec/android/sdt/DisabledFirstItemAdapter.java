/*
 * Array adapter over string labels that reports the first row as disabled, so it cannot be picked,
 * while every other row keeps the base class's answer.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.widget.ArrayAdapter;

class DisabledFirstItemAdapter extends ArrayAdapter {

  final EditActivity activity;

  DisabledFirstItemAdapter(EditActivity activity, Context context,
      int viewRessource, String[] labels) {
    super(context, viewRessource, labels);
    this.activity = activity;
  }

  @Override
  public boolean isEnabled(int position) {
    if (position == 0)
      return false;
    return super.isEnabled(position);
  }

}
