package de.torsatec.android.util.pausing;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * The device's current position, as the most recent last known location of any provider.
 */
public class LocationProvider
  {

    /**
     * @return the newest last known location, or null if there is none or no permission.
     */
    public static Location getCurrentLocation(Context ctx)
      {
        Location best = null;
        try
          {
            LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(true))
              {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime()))
                  {
                    best = location;
                  }
              }
          }
        catch (Exception e)
          {
            if (Log.isLoggable("LP", Log.ERROR))
              Log.e("LP", "getCurrentLocation", e);
          }
        return best;
      }
  }
