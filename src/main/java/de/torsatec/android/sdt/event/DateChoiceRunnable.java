/*
 * Handles a tap on an event's date views on the UI thread. A tap on either date view first closes
 * any item being edited. A tap on the anchor view of a multi-day appointment opens a single-choice
 * dialog listing the start and end dates. DateChoiceClickListener then long-clicks the matching
 * view. Every other tap, including one on the secondary view, becomes a long click on the tapped
 * view.
 */
package de.torsatec.android.sdt.event;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.android.util.pausing.DialogUtils;
import de.torsatec.sdt.ad.R;

import java.text.SimpleDateFormat;
import java.util.Date;

class DateChoiceRunnable implements Runnable
{
  final DateClickListener parent;
  final View v;
  final Activity activity;

  DateChoiceRunnable(DateClickListener parent, View v, Activity activity)
  {
    this.parent = parent;
    this.v = v;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Runs for either date view, even when the multi-day dialog is not shown afterwards.
    if (v == parent.anchorView || v == parent.secondaryView)
    {
      if (parent.helper.isEditing())
      {
        // close the item being edited; the click is handled either way
        parent.helper.closeCurrentEditingItem();
      }
    }

    // Only the anchor view of a multi-day appointment gets the dialog; secondary-view taps fall
    // through to the else branch.
    if (v                     == parent.anchorView
            && parent.item.getAppointment().isMultiDayEntry())
    {

      Date startDate = parent.item.getAppointment().getStartDate();
      Date endDate = parent.item.getAppointment().getEndDate();

      // fragt den benutzer nach dem ziel datumsstring ...


      SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", parent.helper.dateFormatter.getLocale());

      String locDate = parent.helper.dateFormatter.formatDate(startDate);
      String loctime = parent.helper.dateFormatter.formatTime(locDate, startDate);
      // formatTime receives the formatter's own date string first; only then is locDate replaced
      // by the SimpleDateFormat text shown in the label.
      locDate = sdf.format(startDate);
      String userStartDateString = activity.getString(R.string.event_item_edit_date_from)
              + "  " + locDate + "  " + loctime;
      locDate = parent.helper.dateFormatter.formatDate(endDate);
      loctime = parent.helper.dateFormatter.formatTime(locDate, endDate);
      locDate = sdf.format(endDate);
      String userEndDateString = activity.getString(R.string.event_item_edit_date_to)
              + "  " + locDate + "  " + loctime;

      AlertDialog.Builder ab = DialogUtils.createScrollableBuilder(activity,
              activity.getString(R.string.event_item_edit_date_info),
              activity.getString(R.string.event_item_edit_date_title));
      // A checked index of -1 preselects nothing; index 0 is the start label and index 1 the end
      // label, matching the branches in DateChoiceClickListener.
      ab.setSingleChoiceItems(new String[]{userStartDateString, userEndDateString},
              -1,
              new DateChoiceClickListener(this));

      AlertDialog alertDialog = ab.create();
      // When the activity is finishing, the dialog is built but never shown.
      if (!activity.isFinishing())
        DialogHolder.replaceDialog(alertDialog);
    }else{
      v.performLongClick(); // do this for single click too
    }
  }
}
