/*
 * When an address suggestion is chosen, hides the soft keyboard for the location field, but only a
 * keyboard that was opened implicitly. It then moves the map to that address.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.google.android.maps.GeoPoint;

/**
 * Click-Listener für die Ergebnisse einer Adresssuche.
 */
class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final MapViewActivity activity;

	SearchResultClickListener(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> sender, View view, int position, long id) {
		((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE))
			.hideSoftInputFromWindow(activity.locationField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
		// The list's items must be SearchAddress instances, otherwise this cast throws
		// ClassCastException.
		SearchAddress value = (SearchAddress)sender.getItemAtPosition(position);
		GeoPoint geoPoint = value.toGeoPoint();
		activity.showLocation(geoPoint);
	}
}
