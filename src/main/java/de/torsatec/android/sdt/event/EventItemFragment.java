/*
 * Shows a single event as a card inside a fragment. newInstance stores the event and its position
 * in the arguments, and onCreate reads them back. setDependencies supplies the collaborators. If
 * preferences or the formatter are still null by onCreate, defaults are built instead.
 * onCreateView builds the row holder, and onViewCreated wraps the lone event in a one-element list
 * for an EventAdapterHelper that renders the row. Clicks are passed on to the host activity.
 */
package de.torsatec.android.sdt.event;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torsatec.android.sdt.speech.FullVersionPreferences;
import de.torsatec.android.util.prefs.PreferenceStore;
import de.torsatec.locale.AppointmentFormatter;
import de.torsatec.locale.LocaleBundleLoader;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventItemFragment extends Fragment implements View.OnClickListener
{
	private EventWrapper item = null;
	private int position;
	private Context context = null;
	private PreferenceStore util;
	private AppointmentFormatter parser;
	private EventCallback callback;
	private ItemBindListener itemListener;
	private Refreshable refreshListener;
	private ViewHolder holder;
	private EventAdapterHelper adapterHelper;

	/**
	 * Position and event go into the arguments bundle under "HOLD" and "POS". That way they
	 * survive when the framework recreates the fragment, unlike the fields set through
	 * setDependencies.
	 */
	public static EventItemFragment newInstance(EventWrapper wrapper, int position)
	{
		Bundle args = new Bundle();
		args.putSerializable("HOLD", wrapper);
		args.putInt("POS", position);

		EventItemFragment fragment = new EventItemFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Call before onCreate. After the framework recreates the fragment these fields are null
	 * again. Only util and parser then get defaults, while callback, itemListener and
	 * refreshListener stay null.
	 */
	public void setDependencies(PreferenceStore util,
			AppointmentFormatter parser,
			EventCallback callback,
			ItemBindListener itemListener,
			Refreshable refreshListener)
	{

		this.util = util;
		this.parser = parser;
		this.callback = callback;
		this.itemListener = itemListener;
		this.refreshListener = refreshListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		item = (EventWrapper) args.getSerializable("HOLD");
		position = args.getInt("POS");
		context = getActivity();

		// Falls back to FullVersionPreferences built from the activity when no preference store
		// was injected.
		if (util == null)
		{
			if (Log.isLoggable("EF", Log.DEBUG))
				Log.d("EF", "onCreate - have to create new NVersionInterceptor. cause:NULL");
			util = new FullVersionPreferences(context);
		}

		if (parser == null)
		{
			if (Log.isLoggable("EF", Log.DEBUG))
				Log.d("EF", "onCreate - have to create new TerminParser. cause:NULL");
			// Uses a formatter for the device's default locale when none was injected.
			parser = LocaleBundleLoader.createForLocale(Locale.getDefault());
		}
	}

	public ViewHolder getViewHolder()
	{
		return holder;
	}

	@Override
	public View getView()
	{
		return super.getView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.event_item_card, container, false);

		// The holder is built here, before onViewCreated, which needs it to set up the row.
		holder = EventAdapterHelper.createRowHolder(v, position, item);
		holder.floatingSpaceView.setVisibility(View.VISIBLE);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Needed stuff to render the actual rows.
		List<EventWrapper> itemList = new ArrayList<EventWrapper>();
		itemList.add(item);
		// The helper sees only this one event; the fragment itself is passed in as the click
		// listener.
		adapterHelper = new EventAdapterHelper(context, itemList, parser, util, this, itemListener);
		adapterHelper.callback = callback;
		adapterHelper.inputHandler = refreshListener;

		// Binds the stored position and holder through the helper, which fills the card's views.
		adapterHelper.setupRowView(position, holder);
	}

	@Override
	public void onClick(View v)
	{
		// The host activity must implement View.OnClickListener, or this cast throws
		// ClassCastException.
		View.OnClickListener ocl = (View.OnClickListener) getActivity();
		ocl.onClick(v);
	}
}
