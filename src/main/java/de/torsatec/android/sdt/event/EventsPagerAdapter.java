/*
 * Pager adapter that makes one EventItemFragment per event in the shared list and hands each
 * fragment the formatter, preferences, item options and style it needs. Each fragment gets a
 * PagerItemListener, which forwards its actions to this adapter's itemListener. getItemPosition
 * always returns POSITION_NONE, so every data change makes the pager rebuild all pages. A null
 * list counts as empty.
 */
package de.torsatec.android.sdt.event;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.locale.AppointmentFormatter;

import java.util.List;

public class EventsPagerAdapter
        extends FragmentStatePagerAdapter
        implements DataSetChangeNotifier {

    private List events;
    private AppointmentFormatter appointmentParser;
    private PreferenceStore loader;
    private ItemBindListener options;
    private Refreshable style;
    /**
     * PagerItemListener reads this field on each action, so replacing it redirects pages that were
     * already built.
     */
    EventCallback itemListener;

    public EventsPagerAdapter(FragmentManager fm,
            List events, AppointmentFormatter appointmentParser,
            PreferenceStore loader, EventCallback itemListener,
            ItemBindListener options, Refreshable style) {
        super(fm);

        this.events = events;
        this.appointmentParser = appointmentParser;
        this.loader = loader;
        this.itemListener = itemListener;
        this.options = options;
        this.style = style;

        if (Log.isLoggable("EPA", Log.DEBUG)) {
            Log.d("EPA", "EventsPageAdapter - initialized");
        }
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list, and the element must be an EventWrapper.
        EventWrapper event = (EventWrapper) events.get(position);
        EventItemFragment fragment = EventItemFragment.newInstance(event, position);
        PagerItemListener callback = new PagerItemListener(this, fragment);
        fragment.setDependencies(loader, appointmentParser, callback, options, style);
        return fragment;
    }

    @Override
    public int getCount() {
        if (events != null) {
            return events.size();
        } else {
            return 0;
        }

    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
