package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.UUID;

/**
 * The app's version and a device identifier.
 */
public class AppVersionInfo
  {

    private static PackageInfo getPackageInfo(Context ctx) throws Exception
      {
        return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
      }

    /**
     * @return the installed version name, or null if the package manager does not know it.
     */
    public static String getVersionName(Context ctx)
      {
        try
          {
            return getPackageInfo(ctx).versionName;
          }
        catch (Exception e)
          {
            return null;
          }
      }

    /**
     * @return app name, version name and version code, e.g. "App 1.0 (1)".
     */
    @SuppressWarnings("deprecation")
    public static String getDescription(Activity activity)
      {
        String name = String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        try
          {
            PackageInfo info = getPackageInfo(activity);
            return name + " " + info.versionName + " (" + info.versionCode + ")";
          }
        catch (Exception e)
          {
            return name;
          }
      }

    /**
     * @return an identifier that stays the same on one device, made from the build properties.
     */
    public static String getDeviceIdentifier()
      {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
      }
  }
