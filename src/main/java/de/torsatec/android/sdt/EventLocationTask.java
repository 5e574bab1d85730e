/*
 * Resolves candidate addresses for an event in the background while a progress indicator is shown.
 * doInBackground first geocodes the event's location text when address search is enabled, and then
 * falls back to the device's current position. onPreExecute shows the indicator, and both
 * completion paths hide it before handing the list to the base class.
 */
package de.torsatec.android.sdt;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.util.task.AsyncTaskBase;
import de.torsatec.android.util.pausing.LocationGeocoder;
import de.torsatec.android.util.pausing.LocationProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class EventLocationTask extends AsyncTaskBase {

    final ActionDispatcher owner;
    final boolean searchEvent;
    final EventWrapper event;
    final Locale locale;
    final boolean useCurrentLocation;

    EventLocationTask(ActionDispatcher owner, boolean searchEvent, EventWrapper event, Locale locale, boolean useCurrentLocation) {
        this.owner = owner;
        this.searchEvent = searchEvent;
        this.event = event;
        this.locale = locale;
        this.useCurrentLocation = useCurrentLocation;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return resolveLocations((Void[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        finishCancelled((List) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishResults((List) result);
    }

    @Override
    protected void onPreExecute() {
        owner.presenter.sdtHolder.showLocationsProgress(true);
    }

    protected List resolveLocations(Void... params) {
        List locations = new ArrayList();
        // With searchEvent false the task does no lookups and returns an empty list.
        if (searchEvent) {
            String address = event.getLocationStringToSearchForAddresses();
            // Address search runs only when the settings allow it and the location text is not
            // empty. A failure is logged and leaves the list empty, which lets the fallback below
            // take over.
            if (owner.presenter.settingsHolder.settings.addressSearch) {
                try {
                    LocationGeocoder geocoder = new LocationGeocoder(owner.activity, locale);
                    if (!TextUtils.isEmpty(address)) {
                        locations = geocoder.findLocations(address);
                    }
                } catch (Exception ex) {
                    // Logging under the VAVCH tag happens only when that tag is loggable at ERROR
                    // level.
                    if (Log.isLoggable("VAVCH", Log.ERROR)) {
                        Log.e("VAVCH", "startSearchEventLocationTask - doInBackground - resolve event location", ex);
                    }
                }
            }
            // The current position is consulted only when the text search found nothing and the
            // caller asked for it.
            if (locations == null || locations.isEmpty()) {
                if (useCurrentLocation) {
                    try {
                        Geocoder geocoder = new Geocoder(owner.activity.getApplicationContext());
                        Location currentLocation = LocationProvider.getCurrentLocation(owner.activity.getApplicationContext());
                        // Asks the platform Geocoder for at most one address at the current
                        // coordinates, and the loop adds just the first.
                        List<Address> addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);
                        if (addresses != null) {
                            for (Address first : addresses) {
                                locations.add(first);
                                break;
                            }
                        }
                    } catch (Exception ex) {
                        if (Log.isLoggable("VAVCH", Log.ERROR)) {
                            Log.e("VAVCH", "startSearchEventLocationTask - doInBackground - resolve current location with GeoLocator!", ex);
                        }
                    }
                }
            }
        }
        return locations;
    }

    protected void finishCancelled(List result) {
        owner.presenter.sdtHolder.showLocationsProgress(false);
        super.onCancelled(result);
    }

    protected void finishResults(List result) {
        // The indicator is hidden before the base class's onPostExecute receives the list.
        owner.presenter.sdtHolder.showLocationsProgress(false);
        super.onPostExecute(result);
    }

}
