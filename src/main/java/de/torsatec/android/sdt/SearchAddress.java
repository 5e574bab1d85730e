/*
 * Wraps a geocoder address so that it is listed through the activity's address format and can be
 * converted to a map GeoPoint.
 */
package de.torsatec.android.sdt;

import android.location.Address;

import com.google.android.maps.GeoPoint;

/**
 * Ein Wert aus einer Adresssuche.
 */
class SearchAddress {

	final MapViewActivity activity;
	private final Address address;

	public SearchAddress(MapViewActivity activity, Address address) {
		this.activity = activity;
		this.address = address;
	}

	public GeoPoint toGeoPoint() {
		// Degrees are scaled to microdegrees and truncated, e.g. 52.5200004 becomes 52520000.
		GeoPoint geoPoint = new GeoPoint(
				(int)(address.getLatitude() * 1E6),
				(int)(address.getLongitude() * 1E6));
		return geoPoint;
	}

	@Override
	public String toString() {
		return this.activity.formatAddress(this.address, true);
	}
}
