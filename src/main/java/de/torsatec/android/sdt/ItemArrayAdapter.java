/*
 * Array adapter that also declares DataSetChangeNotifier; it adds nothing beyond passing its
 * constructor arguments to ArrayAdapter.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.widget.ArrayAdapter;

import de.torsatec.android.sdt.event.DataSetChangeNotifier;

import java.util.List;

class ItemArrayAdapter extends ArrayAdapter implements DataSetChangeNotifier {
	public ItemArrayAdapter(Context context, int resId, int textId, List objects) {
		super(context, resId, textId, objects);
	}
}
