/*
 * Handles the date chosen in an event's start or end date picker. It merges the picked day into
 * the event's existing time and stores the result in the shared DateHolder. If a time dialog was
 * requested and the all-day toggle is off, it opens a TimePickerDialog that continues from that
 * holder. Otherwise it writes the new date and all-day flag into the parsed event, but only when
 * something differs. It then hands the item and an undo token to EventAdapterHelper.updateEvent.
 */
package de.torsatec.android.sdt.event;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import de.torsatec.android.util.pausing.DialogHolder;
import de.torsatec.sdt.ad.R;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {

    final EventAdapterHelper helper;
    final boolean             useStartTime;
    final EventWrapper        item;
    final DateHolder          calendarHolder;
    final boolean             openTimeDialog;
    final Context             context;
    final ViewHolder          callback;
    /**
     * Becomes true on the first onDateSet, so any later callback to the same listener instance
     * does nothing.
     */
    private boolean           dateSet;

    DateSetListener(EventAdapterHelper helper, boolean useStartTime, EventWrapper item, DateHolder calendarHolder, boolean openTimeDialog, Context context, ViewHolder callback) {
        this.helper = helper;
        this.useStartTime = useStartTime;
        this.item = item;
        this.calendarHolder = calendarHolder;
        this.openTimeDialog = openTimeDialog;
        this.context = context;
        this.callback = callback;
        dateSet = false;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // Only the first delivery is acted on, so the time dialog is opened or the update is saved
        // at most once per listener.
        if (dateSet == false) {

            dateSet = true;

            // Starts from the current start or end value so that its hour and minute survive. For
            // example, an end at 14:30 keeps 14:30 and only the year, month and day are replaced.
            // Both the picker month and Calendar.MONTH are zero-based, so monthOfYear is passed
            // through unchanged.
            Calendar sdate = Calendar.getInstance();

            if (useStartTime) {
                sdate.setTime(item.getAppointment().getStart());
            } else {
                sdate.setTime(item.getAppointment().getEnd());
            }

            sdate.set(Calendar.YEAR, year);
            sdate.set(Calendar.MONTH, monthOfYear);
            sdate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // TimeSetListener later sets hour and minute on this same Calendar object, so it must
            // be stored before the time dialog is created.
            calendarHolder.calendar = sdate;

            // With the all-day toggle on, no time is asked for and the date is saved directly.
            boolean bOpenTimeDialog = openTimeDialog && !calendarHolder.flag;

            if (bOpenTimeDialog) {

                TimePickerDialog timerPicker = helper.createTimePicker(context, callback, item, useStartTime, calendarHolder);

                // The positive button gets the save label, and the dialog itself is its click
                // listener.
                timerPicker.setButton(TimePickerDialog.BUTTON_POSITIVE, context.getText(R.string.main_screen_list_context_menu_date_and_time_save), timerPicker);
                DialogHolder.replaceDialog(timerPicker);

            } else {

                // A change counts if the date-time differs from the parsed value, or if the
                // all-day toggle differs from the parsed all-day flag. A toggle-only change is
                // therefore saved even when the date is unchanged.
                boolean valid = false;

                if (useStartTime) {
                    valid = helper.isDateTimeChanged(sdate.getTime(), item.parsed.getStart());
                } else {
                    valid = helper.isDateTimeChanged(sdate.getTime(), item.parsed.getEnd());
                }

                if (!valid) {
                    if (calendarHolder.flag != item.parsed.isAllDay()) {
                        valid = true;
                    }
                }

                if (valid) {

                    // The undo token is taken before any field is changed, so it holds the
                    // previous state.
                    EventAdapterHelper.UndoToken undoToken = EventAdapterHelper.createUndoToken(item);

                    if (useStartTime) {
                        item.parsed.setStartDate(sdate.getTime());
                    } else {
                        item.parsed.setEndDate(sdate.getTime());
                    }

                    if (calendarHolder.flag) {
                        item.parsed.setAllDayFlag();
                    } else {
                        item.parsed.clearAllDayFlag();
                    }

                    item.setLoaded(true);

                    helper.updateEvent(item, undoToken);
                }

            }
        }
    }
}
