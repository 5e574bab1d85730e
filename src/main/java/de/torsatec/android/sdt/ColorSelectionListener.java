/*
 * Updates the edit screen's calendar colour swatch when a calendar is selected in a spinner whose
 * items are CalendarInfo objects.
 */
package de.torsatec.android.sdt;

import android.view.View;
import android.widget.AdapterView;

import de.torsatec.android.util.calendar.CalendarInfo;

class ColorSelectionListener implements AdapterView.OnItemSelectedListener {

    final EditActivity activity;

    ColorSelectionListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        CalendarInfo calendar = (CalendarInfo) parent.getItemAtPosition(position);
        int color = calendar.color;
        // A colour of -1 leaves the swatch showing its previous background instead of painting it.
        if (color != -1) {
            activity.calendarColorView.setBackgroundColor(color);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
