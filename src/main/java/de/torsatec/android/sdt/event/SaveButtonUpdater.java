/*
 * Reacts to the all-day toggle in the date picker dialog. It stores the toggle state in the shared
 * DateHolder, which DateSetListener later reads. It relabels the positive button and marks the
 * item as loaded.
 */
package de.torsatec.android.sdt.event;

import android.content.DialogInterface;
import android.widget.Button;

import de.torsatec.sdt.ad.R;

class SaveButtonUpdater implements ToggleListener {

    final EventAdapterHelper     helper;
    final DateHolder             calendarHolder;
    final DatePickerAllDayDialog dialog;
    final EventWrapper           item;

    SaveButtonUpdater(EventAdapterHelper helper, DateHolder calendarHolder, DatePickerAllDayDialog dialog, EventWrapper item) {
        this.helper = helper;
        this.calendarHolder = calendarHolder;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onToggled(boolean flag) {
        calendarHolder.flag = flag;

        // getButton may return null, for instance before the dialog has been shown, so the relabel
        // is skipped in that case.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        if (null != button) {

            // An all-day date is saved directly by DateSetListener, hence the save label.
            // Otherwise a time dialog follows, hence the set-time label.
            if (flag) {
                button.setText(R.string.main_screen_list_context_menu_date_and_time_save);
            } else {
                button.setText(R.string.main_screen_list_context_menu_date_and_time_set_time);
            }

        }

        item.setLoaded(true);

    }

}
