/*
 * Looks up the typed address off the UI thread, showing a loading toast first, and moves the map
 * to the first match when one is found.
 */
package de.torsatec.android.sdt;

import android.os.AsyncTask;

import com.google.android.maps.GeoPoint;

import de.torsatec.android.util.pausing.ToastUtils;
import de.torsatec.sdt.ad.R;

import java.util.List;

/**
 * Sucht Positionen zu einer Adresse und geht auf das Ergebnis zu.
 */
class SearchTask extends AsyncTask<String, Void, SearchAddress> {

	final MapViewActivity activity;

	SearchTask(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected SearchAddress doInBackground(String... params) {
		return this.searchAddress(params);
	}

	@Override
	protected void onPostExecute(SearchAddress result) {
		moveToResult(result);
	}

	@Override
	protected void onPreExecute() {
		ToastUtils.showShortRes(this.activity, R.string.map_loading);
		super.onPreExecute();
	}

	protected SearchAddress searchAddress(String... params) {
		String query = null;
		// Null params or a null first entry leave the query null, and the null query is still
		// passed to findAddresses with a limit of one.
		if (params != null && params[0] != null) {
			query = params[0];
		}
		List<SearchAddress> result = this.activity.findAddresses(query, 1);
		
		SearchAddress firstAddress = null;
		if (result != null) {
			if (result.size() > 0) {
				firstAddress = result.get(0);
			}
		}
		return firstAddress;
	}

	protected void moveToResult(SearchAddress result) {
		// When there is no match, the map stays where it is.
		if (result != null) {
			GeoPoint geoPoint = result.toGeoPoint();
			activity.showLocation(geoPoint);
		}
		super.onPostExecute(result);
	}
}
