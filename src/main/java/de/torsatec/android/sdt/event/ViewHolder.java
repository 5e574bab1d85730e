/*
 * Holds the views of one event row, plus the event and position it shows, so a row can be refilled
 * without looking its views up again. bind finds each view by id in a row layout and hides the
 * edit fields, the more link and the floating spacer. It then tags the layout and every found view
 * with the holder, so any touched view leads back to it. EventAdapter reads the holder from the
 * row's tag, resets its event and index, and toggles the link and spacer by position.
 * EventAnimator walks many of these fields in a fixed order.
 */
package de.torsatec.android.sdt.event;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.torsatec.sdt.ad.R;

public class ViewHolder {
    
    public View startView;
    public View endView;
    public TextView label;
    public EventWrapper event;
    /**
     * -1 means no position has been bound yet.
     */
    public int index = -1;
    /**
     * Created together with the holder, so bind can fill it straight away.
     */
    public DateViews dates = new DateViews();
    public View alarmStatusBar;
    /**
     * bind does not set this field.
     */
    public EventAdapterHelper helper;
    public View rootView;
    TextView locationLabel;
    EditTextSIME labelEdit;
    EditTextSIME locationEdit;
    View statusBar;
    View editStatusBar;
    View locationStatusBar;
    View saveEventText;
    View removeEventText;
    View rangeIndicator;
    View userActionStopStatusBar;
    View userActionStartStatusBar;
    ProgressBar progressBar;
    View sendToStatusBar;
    TextView showMoreView;
    View floatingSpaceView;

    /**
     * Precondition: the layout must contain the label edit, location edit, more link and floating
     * spacer ids, because these are used without a null check. Any other missing view stays null
     * and untagged.
     */
    static ViewHolder bind(
            View layout, int position, EventWrapper event) {
        final ViewHolder h = new ViewHolder();
        h.index = position;
        h.event = event;
        h.rootView = layout;

        h.startView = layout.findViewById(R.id.event_dat_start);
        h.endView = layout.findViewById(R.id.event_dat_end);

        h.rangeIndicator = layout.findViewById(R.id.event_range_indicator);

        h.progressBar = (ProgressBar) layout
                .findViewById(R.id.progressBarAppointmentParser);
        h.label = (TextView) layout.findViewById(R.id.label);

        h.labelEdit = (EditTextSIME) layout.findViewById(R.id.label_edit_text);
        // The edit fields start hidden.
        h.labelEdit.setVisibility(View.GONE);

        h.locationLabel = (TextView) layout.findViewById(R.id.event_location_label);
        h.locationEdit = (EditTextSIME) layout.findViewById(R.id.event_location_edit);
        h.locationEdit.setVisibility(View.GONE);

        // Tagging each view with the holder lets a listener find the holder from whichever view
        // was touched; null views are skipped.
        for (View v : new View[]{
                h.rootView, h.startView, h.endView,
                h.label, h.labelEdit, h.progressBar,
                h.rangeIndicator, h.locationLabel, h.locationEdit
        }) {
            if (v != null) {
                v.setTag(h);
            }
        }

        // The status bars are kept in locals so the tag loop below can run over the same
        // references.
        View statusBar = layout.findViewById(R.id.statusBar);
        View editStatusBar = layout.findViewById(R.id.editStatusBar);
        View userActionStopStatusBar = layout.findViewById(R.id.userActionStopStatusBar);
        View userActionStartStatusBar = layout.findViewById(R.id.userActionStartStatusBar);
        View alarmStatusBar = layout.findViewById(R.id.alarmStatusBar);
        View saveEvent = layout.findViewById(R.id.event_item_save_event_text);
        View removeEvent = layout.findViewById(R.id.event_item_remove_event_text);
        View sendToStatusBar = layout.findViewById(R.id.sendToStatusBar);
        View locStatusBar = layout.findViewById(R.id.locationStatusBar);

        h.statusBar = statusBar;
        h.editStatusBar = editStatusBar;
        h.userActionStopStatusBar = userActionStopStatusBar;
        h.userActionStartStatusBar = userActionStartStatusBar;
        h.alarmStatusBar = alarmStatusBar;
        h.saveEventText = saveEvent;
        h.removeEventText = removeEvent;
        h.sendToStatusBar = sendToStatusBar;
        h.locationStatusBar = locStatusBar;

        for (View v : new View[]{
                statusBar, editStatusBar, userActionStopStatusBar,
                userActionStartStatusBar, alarmStatusBar,
                saveEvent, removeEvent, sendToStatusBar, locStatusBar
        }) {
            if (v != null) {
                v.setTag(h);
            }
        }

        // d is the holder's own DateViews, so the assignments below fill h.dates directly.
        DateViews d = h.dates;

        TextView weekday = (TextView) layout
                .findViewById(R.id.event_dat_wochentag);
        TextView day = (TextView) layout
                .findViewById(R.id.event_dat_monatstag);
        TextView month = (TextView) layout
                .findViewById(R.id.event_dat_monat);
        TextView year = (TextView) layout
                .findViewById(R.id.event_dat_jahr);

        TextView time = (TextView) layout
                .findViewById(R.id.event_dat_uhrzeit);
        TextView shortTime = (TextView) layout
                .findViewById(R.id.event_dat_uhrzeit_bis_kurz);

        TextView weekdayTo = (TextView) layout
                .findViewById(R.id.event_dat_wochentag_bis);
        TextView dayTo = (TextView) layout
                .findViewById(R.id.event_dat_monatstag_bis);
        TextView monthTo = (TextView) layout
                .findViewById(R.id.event_dat_monat_bis);
        TextView yearTo = (TextView) layout
                .findViewById(R.id.event_dat_jahr_bis);

        TextView timeTo = (TextView) layout
                .findViewById(R.id.event_dat_uhrzeit_bis);

        d.year = year;
        d.yearEnd = yearTo;
        d.month = month;
        d.monthEnd = monthTo;
        d.monthDay = day;
        d.monthDayEnd = dayTo;
        d.time = time;
        d.timeEnd = timeTo;
        d.shortEndTime = shortTime;
        d.weekday = weekday;
        d.weekdayEnd = weekdayTo;

        // The date views get the same tag, so a tap on any of them resolves to this row's holder.
        for (View v : new View[]{
                weekday, day, month,
                year, time, shortTime,
                weekdayTo, dayTo, monthTo,
                yearTo, timeTo
        }) {
            if (v != null) {
                v.setTag(h);
            }
        }

        // The more link starts hidden; EventAdapter shows it on the first row while the list is
        // collapsed.
        h.showMoreView = (TextView) layout.findViewById(R.id.show_more_events);
        h.showMoreView.setTag(h);
        h.showMoreView.setVisibility(View.GONE);

        // The spacer starts hidden; EventAdapter shows it on the last visible row.
        h.floatingSpaceView = layout.findViewById(R.id.event_item_space_for_floating_action_view);
        h.floatingSpaceView.setTag(h);
        h.floatingSpaceView.setVisibility(View.GONE);

        // The root tag is set again last, and EventAdapter reads the holder back from it.
        layout.setTag(h);
        return h;
    }

    @Override
    public String toString() {
        // Prints only the index, for example "ViewHolder[ index: 2 ]".
        return "ViewHolder[ index: "
                + String.valueOf(index) + " ]";
    }

}
