/*
 * Turns a choice in the start/end dialog into a long click: index 1 long-clicks the secondary
 * view, and any other index long-clicks the originally clicked view.
 */
package de.torsatec.android.sdt.event;

import android.content.DialogInterface;

class DateChoiceClickListener implements DialogInterface.OnClickListener
{
  final DateChoiceRunnable parent;

  DateChoiceClickListener(DateChoiceRunnable parent)
  {
    this.parent = parent;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    if (1 == which) parent.parent.secondaryView.performLongClick();
    else // default is always the startdate
      parent.v.performLongClick();
    // Dismisses the dialog after either long click, so a single tap both picks and closes.
    dialog.dismiss();
  }
}
