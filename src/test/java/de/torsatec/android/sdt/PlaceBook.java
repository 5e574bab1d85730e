/*
 * Shadows android.location.Geocoder for Robolectric, answering the blocking lookups from a static
 * table that tests fill through address and put. Name lookups return a copy of the addresses
 * stored under that exact name, cut to maxResults. Coordinate lookups scan every stored address
 * for one within 1e-5 degrees of the point. Because the table is static, entries are seen by every
 * Geocoder instance until reset clears it.
 */
package de.torsatec.android.sdt;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Geocoder stand-in holding the test's own addresses. Robolectric's ShadowGeocoder answers only the
 * listener calls on sdk 35 (and per instance); the app calls the blocking ones on Geocoders it makes.
 */
@Implements(Geocoder.class)
public class PlaceBook {

    /**
     * Keys are exact query strings; a second put under the same name replaces the first list.
     */
    private static final Map<String, List<Address>> PLACES = new HashMap<String, List<Address>>();

    /**
     * Address lines are "street number" and "postal city". For example ("Alexanderplatz", "1",
     * "10178", "Berlin") gives "Alexanderplatz 1" and "10178 Berlin". The country name is always
     * "Deutschland".
     */
    public static Address address(String street, String number, String postalCode, String city, double lat, double lon) {
        Address address = new Address(Locale.GERMANY);
        address.setCountryName("Deutschland");
        address.setThoroughfare(street);
        address.setSubThoroughfare(number);
        address.setPostalCode(postalCode);
        address.setLocality(city);
        address.setAddressLine(0, street + " " + number);
        address.setAddressLine(1, postalCode + " " + city);
        address.setLatitude(lat);
        address.setLongitude(lon);
        return address;
    }

    public static void put(String name, Address... addresses) {
        // The list keeps the argument order, which decides the order of suggestions and dialog
        // rows.
        PLACES.put(name, java.util.Arrays.asList(addresses));
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // An unknown name yields an empty list rather than null.
        List<Address> found = PLACES.containsKey(name) ? PLACES.get(name) : new ArrayList<Address>();
        // Copied into a new list so callers can change it without touching the table; maxResults 1
        // with two stored gives only the first.
        return new ArrayList<Address>(found.subList(0, Math.min(maxResults, found.size())));
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lon, int maxResults) {
        List<Address> found = new ArrayList<Address>();
        for (List<Address> addresses : PLACES.values()) {
            for (Address address : addresses) {
                // A tolerance of 1e-5 degrees (about a metre of latitude) absorbs rounding of
                // coordinates passed through the map.
                if (found.size() < maxResults && Math.abs(address.getLatitude() - lat) < 1e-5 && Math.abs(address.getLongitude() - lon) < 1e-5) {
                    found.add(address);
                }
            }
        }
        return found;
    }

    @Resetter
    public static void reset() {
        PLACES.clear();
    }
}
