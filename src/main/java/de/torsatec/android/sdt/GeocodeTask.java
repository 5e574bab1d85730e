/*
 * Reverse-geocodes the activity's current map point on a background thread. Back on the UI thread,
 * it writes the first address into the location field and shows that address as a short toast.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import de.torsatec.android.util.pausing.ToastUtils;

class GeocodeTask extends AsyncTask<Void, Void, List> {

	final MapViewActivity activity;

	GeocodeTask(MapViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(Void... params) {
		return this.geocodeCenter(params);
	}

	@Override
	protected void onPostExecute(List would) {
		this.showAddresses(would);
	}

	protected List geocodeCenter(Void... params) {
		Context context = this.activity.getBaseContext();
		Geocoder resolver = new Geocoder(context, this.activity.locale);
		List<Address> results = null;
		try {
			// GeoPoint stores microdegrees, so dividing by 1E6 gives degrees, e.g. 52520000
			// becomes 52.52; only one result is requested.
			results = resolver.getFromLocation(
					activity.geoPoint.getLatitudeE6() / 1E6,
					activity.geoPoint.getLongitudeE6() / 1E6,
					1);
		} catch (IOException e) {
			// A geocoder I/O failure is logged and leaves results null, which showAddresses treats
			// as nothing found.
			if (Log.isLoggable("MVA", Log.ERROR)) //$NON-NLS-1$
				Log.e("MVA", "MVA", e); //$NON-NLS-1$
		}
		return results;
	}

	protected void showAddresses(List results) {
		// A cancelled task makes no UI changes at all.
		if (!this.isCancelled()) {
			if (results != null) {
				if (results.size() > 0) {
					Address firstAddress = (Address)results.get(0);
					if (firstAddress != null) {
						SearchAddress firstSearchAddress = new SearchAddress(this.activity, firstAddress);
						String locationText = firstSearchAddress.toString();
						this.activity.setLocationText(locationText);
					}
					String msg = this.activity.formatAddress((Address)results.get(0), false);
					ToastUtils.showShortAtBottom(this.activity.getBaseContext(), msg);
				}
			}
			super.onPostExecute(results);
		}
	}
}
