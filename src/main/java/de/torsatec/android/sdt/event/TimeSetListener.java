/*
 * Completes the date-then-time editing flow. It sets hour and minute on the Calendar that
 * DateSetListener stored in the shared DateHolder, clears the parsed all-day flag, and writes the
 * result to the appointment's start or end. An update with an undo token goes to the helper when
 * the date-time changed or the event was all-day.
 */
package de.torsatec.android.sdt.event;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    final EventAdapterHelper helper;
    final DateHolder          calendarHolder;
    final boolean             useStartTime;
    final EventWrapper        item;

    TimeSetListener(EventAdapterHelper helper, DateHolder calendarHolder, boolean useStartTime, EventWrapper item) {
        this.helper = helper;
        this.calendarHolder = calendarHolder;
        this.useStartTime = useStartTime;
        this.item = item;
    }

    @Override
    public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {

        // Depends on DateSetListener having stored calendarHolder.calendar first; the year, month
        // and day already chosen are kept.
        calendarHolder.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendarHolder.calendar.set(Calendar.MINUTE, minute);

        boolean valid = false;

        if (useStartTime) {
            valid = helper.isDateTimeChanged(calendarHolder.calendar.getTime(), item.parsed.getStart());
        } else {
            valid = helper.isDateTimeChanged(calendarHolder.calendar.getTime(), item.parsed.getEnd());
        }

        // Choosing a time on an all-day event counts as a change even when the date-time is equal,
        // because the event stops being all-day.
        if (!valid) {
            valid = item.parsed.isAllDay();
        }

        // The flag is read before it is cleared, because the check below still needs the earlier
        // value.
        final boolean allday = item.parsed.isAllDay();
        item.parsed.clearAllDayFlag();

        if (valid || !valid && allday) {

            // The undo token is created after the all-day flag was cleared, so it records the item
            // as it is at this point.
            EventAdapterHelper.UndoToken undoToken = EventAdapterHelper.createUndoToken(item);

            if (useStartTime) {
                item.getAppointment().setStartDate(calendarHolder.calendar.getTime());
            } else {
                item.getAppointment().setEndDate(calendarHolder.calendar.getTime());
            }

            item.setLoaded(true);
            helper.updateEvent(item, undoToken);

        }

    }
}
