/*
 * Backs an autocomplete list with the mutable items list, which the filter returned by getFilter
 * fills. Each row is a freshly inflated TextView showing the item's toString text, and row ids are
 * simply the positions.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Erzeugt Vorschläge für Adressen.
 * 
 */
class AddressSuggestionAdapter extends BaseAdapter implements Filterable {
	
	final List<Object> items = new ArrayList<Object>();
	final MapViewActivity activity;
	private final LayoutInflater inflater;
	private final int itemLayout;
	private AddressFilter filter;
	
	public AddressSuggestionAdapter(MapViewActivity activity, final Context context, final int itemLayout) {
		this.activity = activity;
		this.itemLayout = itemLayout;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(int pos)
    {
        return items.get(pos);
    }

    public long getItemId(int pos)
    {
        return pos;
    }
    
	public View getView(int pos, View convertView, ViewGroup parent) {
		return createItemView(pos, convertView, parent, itemLayout);
	}

	private View createItemView(int pos, final View convertView, final ViewGroup parent, final int layoutId) {
		// convertView is ignored, so every call inflates a new row, and the layout's root view
		// must be a TextView or this cast throws.
		TextView view = (TextView)this.inflater.inflate(layoutId, parent, false);
		Object item = getItem(pos);
		view.setText(item.toString());
		return view;
	}

	@Override
	public Filter getFilter() {
		// The filter is created lazily on the first call and then reused, so all filtering for
		// this adapter goes through one instance.
		if (filter == null) {
			filter = new AddressFilter(this);
		}
		return filter;
	}
}
