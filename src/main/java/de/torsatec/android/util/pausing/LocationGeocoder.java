package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.location.Geocoder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locationfinder<br/>
 */
public class LocationGeocoder {
	private final Activity activity;

	private Locale locale;

	private static int maxResults = 5;

	/**
	 * Contructor
	 * 
	 * @param activity Parent activity
	 * @param locale Ländercode
	 */
	public LocationGeocoder(Activity activity, Locale locale) {
		this.activity = activity;
		this.locale = locale;
	}

	/**
	 * Versucht Adressen zu finden, welche auf <code>constraint</code> passen.
	 * 
	 * @param constraint Betreff & Name
	 * @return Liste der gefunden Adressen
	 */
	public List findLocations(String constraint) {
		List addresses = new ArrayList();

		// With no locale, the Geocoder uses its default locale.
		Geocoder geocoder = locale != null ? new Geocoder(activity, locale) : new Geocoder(activity);

		// Null or empty input skips the lookup and returns an empty list.
		if (constraint != null && constraint.length() > 0 && constraint != null) {
			try {
				List contacts = geocoder.getFromLocationName(constraint, maxResults);
				// This checks addresses, which is never null. A null contacts list would make
				// addAll throw, and the catch below would absorb that.
				if (addresses != null) {
					addresses.addAll(contacts);
				}
			} catch (Exception e) {
				if (Log.isLoggable("GEOL", Log.ERROR))
					Log.e("GEOL", "GEOL", e);
			}
		}

		return addresses;
	}
}
