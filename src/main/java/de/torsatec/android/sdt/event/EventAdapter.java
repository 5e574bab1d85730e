/*
 * List adapter for event rows that keeps row setup and loading in an EventAdapterHelper built over
 * the same event list. Until showAll is set, getCount reports at most one row, and that first row
 * shows a "more" link. Clicking the link runs ShowMoreListener, which sets showAll and redraws.
 * The generic ArrayAdapter item methods cast to EventWrapper and forward to the event-specific
 * methods. Before the list changes, those methods call the helper's cancel methods for the
 * affected event.
 */
package de.torsatec.android.sdt.event;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.sdt.ad.R;

import java.util.List;

@SuppressWarnings("rawtypes")
public class EventAdapter extends ArrayAdapter implements DataSetChangeNotifier {

    private final EventAdapterHelper helper;
    /**
     * ShowMoreListener sets this to true; while it is false only the first event is listed.
     */
    boolean showAll;

    @Override
    public Object getItem(int position) {
        return getEvent(position);
    }

    @Override
    public int getPosition(Object item) {
        return getEventPosition((EventWrapper) item);
    }

    @Override
    public void insert(Object object, int index) {
        insertEvent((EventWrapper) object, index);
    }

    @Override
    public void remove(Object object) {
        removeEvent((EventWrapper) object);
    }

    @SuppressWarnings("unchecked")
    public EventAdapter(
            final Context context, final int textViewResourceId,
            final int spokenTextViewResourceId, final List events,
            final AppointmentFormatter appointmentParser,
            final PreferenceStore loader,
            final ItemBindListener options,
            final Refreshable adapter) {
        // super and the helper share the events list, so insert and remove reach the rows shown.
        super(context, textViewResourceId, spokenTextViewResourceId,
                events);
        this.helper = new EventAdapterHelper(context, events, appointmentParser,
                loader, this, options);
        this.helper.inputHandler = adapter;
    }

    public EventAdapterHelper getHelper() {
        return helper;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Either way the holder is read from the row root's tag, which ViewHolder.bind sets on the
        // layout.
        ViewHolder holder = (ViewHolder) (convertView == null
                ? EventAdapterHelper.createRowHolder(super.getView(position, convertView, parent), position, convertView, parent, helper.getItem(position)).rootView
                : convertView
        ).getTag();

        // A recycled holder still points at its previous event and index, so both are reset before
        // setupRowView redraws the row.
        holder.event = helper.getItem(position);
        holder.index = position;
        holder.rootView = helper.setupRowView(position, holder);


        // Example: with 4 events and showAll false, row 0 shows the link with a count of 3; with a
        // single event no link is shown.
        if (position == 0 && !showAll && helper.getCount() > 1) {
            holder.showMoreView.setOnClickListener(new ShowMoreListener(this));
            holder.showMoreView.setVisibility(View.VISIBLE);
            int moreCount = helper.getCount() - 1;
            String more = getContext().getResources().getQuantityString(R.plurals.event_more_suggestions, moreCount, moreCount);
            holder.showMoreView.setText(Html.fromHtml(more));
        } else {
            holder.showMoreView.setVisibility(View.GONE);
        }

        // getCount is the visible count here, so while collapsed row 0 gets the spacer, and when
        // expanded only the last event does.
        if (position == getCount() - 1) {
            holder.floatingSpaceView.setVisibility(View.VISIBLE);
        } else {
            holder.floatingSpaceView.setVisibility(View.GONE);
        }

        if (Log.isLoggable("TLA", Log.DEBUG)) {
            Log.v("TLA", "getView - position=" + position);
        }

        return holder.rootView;
    }

    // Until expanded, only the first event is shown.
    @Override
    public int getCount() {
        // With 0 events this gives 0; with 5 events it gives 1 collapsed and 5 expanded.
        return showAll ? helper.getCount() : helper.getCount() > 0 ? 1 : 0;
    }

    public EventWrapper getEvent(int position) {
        return helper.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id moves to another event after an insert or removal.
        return position;
    }

    @Override
    public void clear() {
        // Pending helper loaders are cancelled before every row is dropped.
        helper.cancelAllLoaders();
        super.clear();
    }

    public void insertEvent(EventWrapper object, int index) {
        helper.cancelLoaderAt(object, index);
        super.insert(object, index);
    }

    public void removeEvent(EventWrapper object) {
        helper.cancelLoader(object);
        super.remove(object);
    }

    public int getEventPosition(EventWrapper item) {
        return helper.indexOfItem(item);
    }
}
