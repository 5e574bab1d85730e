/*
 * Supplies address suggestions to the adapter that owns it. performFiltering runs off the UI
 * thread and asks the adapter's activity for addresses matching the typed text. publishResults
 * then copies a non-empty result into the adapter's shared items list and notifies the adapter.
 */
package de.torsatec.android.sdt;

import android.util.Log;
import android.widget.Filter;

import java.util.List;

/**
 * Ermittelt Vorschläge für Adressen und ruft diese aus dem Kontext
 * ab.
 */
public class AddressFilter extends Filter {
	
	final AddressSuggestionAdapter adapter;

	protected AddressFilter(AddressSuggestionAdapter adapter) {
		this.adapter = adapter;
	}

	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults filterResults = new FilterResults();
		
		// Null input or input shorter than three characters skips the lookup and returns empty
		// results with a count of zero.
		if (constraint != null && constraint.length() >= 3) {
			filterResults.values = this.adapter.activity.findAddresses(String.valueOf(constraint));
			if (filterResults.values != null)
				filterResults.count = ((List<?>) filterResults.values).size();
		}
		
		return filterResults;
	}

	@SuppressWarnings("unchecked")
	protected void publishResults(CharSequence constraint, FilterResults results) {
		this.adapter.notifyDataSetInvalidated();
		
		List<Object> n = (List<Object>)results.values;
		// A null or empty result leaves the previous suggestions in place; only a non-empty list
		// replaces them.
		if (n != null) {
			if (n.size() > 0) {
				this.adapter.items.clear();
				for (Object item : n) {
					this.adapter.items.add(item);
				}
				if (Log.isLoggable("PF", Log.DEBUG)) //$NON-NLS-1$ //$NON-NLS-2$
					Log.d("PF", "Publish results: " + n); //$NON-NLS-1$ //$NON-NLS-2$
				this.adapter.notifyDataSetChanged();
			} else {
				// Tue nichts
			}
		} else {
			// Tue nichts
		}
	}
}
