/*
 * Groups the start and end date, time and weekday text views of one event row; ViewHolder.bind
 * fills every field.
 */
package de.torsatec.android.sdt.event;

import android.widget.TextView;

public class DateViews {

    TextView year;
    TextView yearEnd;
    TextView month;
    TextView monthEnd;
    TextView monthDay;
    TextView monthDayEnd;
    TextView time;
    TextView timeEnd;
    public TextView shortEndTime;
    TextView weekday;
    TextView weekdayEnd;
}
