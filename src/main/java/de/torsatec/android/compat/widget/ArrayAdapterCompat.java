/*
 * Adds every element of a collection or array to the adapter on any API level. From Honeycomb on
 * it uses ArrayAdapter's own addAll; on older platforms it calls add once per element, in order.
 */
package de.torsatec.android.compat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ArrayAdapterCompat extends ArrayAdapter {

	public ArrayAdapterCompat(final Context context, final int textViewResourceId,
	        final List objects) {
		super(context, textViewResourceId, objects);
	}

	public ArrayAdapterCompat(final Context context, final int resource,
	        final int textViewResourceId, final List objects) {
		super(context, resource, textViewResourceId, objects);
	}

	@SuppressLint("NewApi")
	@Override
	public void addAll(final Collection collection) {
		// ArrayAdapter.addAll exists only from Honeycomb on, so older devices take the loop, which
		// calls add for each element the iterator returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.addAll(collection);
		} else {
			Object obj;
			for (Iterator iterator = collection.iterator(); iterator
			        .hasNext(); super.add(obj)) {
				obj = iterator.next();
			}

		}
	}

	@SuppressLint("NewApi")
	@Override
	public void addAll(final Object... items) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			super.addAll(items);
		} else {
			// Items are added in array order, so the adapter keeps the order of the varargs; an
			// empty array adds nothing.
			Object arr[] = items;
			int i = arr.length;
			for (int j = 0; j < i; j++) {
				Object obj = arr[j];
				super.add(obj);
			}

		}
	}
}
