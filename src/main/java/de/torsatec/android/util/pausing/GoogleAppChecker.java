/*
 * Checks through PackageManager whether given apps are installed and whether the Google search
 * app's voice activity is present and recent enough. isGoogleNowUsable combines the steps: the API
 * level check, then resolving the voice search activity, then checkGoogleNowVersion. The app
 * counts as usable only when that version check returns false.
 */
package de.torsatec.android.util.pausing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.util.Log;

public class GoogleAppChecker
  {
    public static String MAPS_PACKAGE = "com.google.android.apps.maps";

    public static boolean isAppInstalled(Context ctx, String packageName)
      {
        boolean installed = true;
        PackageManager pm = ctx.getPackageManager();

        try
          {
            // A missing package throws NameNotFoundException; any other outcome counts as
            // installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
          }
        catch(NameNotFoundException e)
          {
            installed = false;
            if(Log.isLoggable("AU", Log.VERBOSE))
              Log.v("AU", "isAppInstalled - ", e);
          }

        return installed;
      }

    /**
     * do we have google voice search?
     * 
     * @param ctx
     * 
     * @return
     */
    public static boolean isVoiceSearchInstalled( Context ctx )
      {
        Intent sarchIntent = new Intent();
        sarchIntent.setPackage("com.google.android.voicesearch");
        // An explicit component, so canResolve tests for exactly this activity.
        sarchIntent.setClassName("com.google.android.voicesearch","com.google.android.voicesearch.RecognitionActivity");

        return IntentUtils.canResolve(ctx, sarchIntent);
      }

    public static boolean isGoogleNowAvailable(Context ctx)
      {
        boolean available = false;

        // Below API 16 the method reports false without querying PackageManager.
        if(isJellyBeanOrNewer())
          {
            Intent searchIntent = new Intent();
            searchIntent.setPackage("com.google.android.googlequicksearchbox");
            searchIntent.setClassName( "com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity" );
            available = IntentUtils.canResolve(ctx, searchIntent);
          }

        return available;

      }

    public static boolean isJellyBeanOrNewer()
      {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
      }

    // usable only if available and recent enough
    public static boolean isGoogleNowUsable(Context ctx)
      {
        boolean available =false;
        boolean functional = false;

        if (isJellyBeanOrNewer())
          {
            available = GoogleAppChecker.isGoogleNowAvailable(ctx);
          }

        if (available)
          {
            // Null (package not found) and true (too old) both make the app unusable; only an
            // explicit false passes.
            Boolean needsDownloadOrUpdate =  checkGoogleNowVersion(ctx);
            functional = (needsDownloadOrUpdate != null && !needsDownloadOrUpdate.booleanValue());
          }

        return functional;
      }

    /**
     * Returns null when the package is missing, otherwise whether its versionCode is below
     * 210020410. For example, 210020409 gives true and 210020410 gives false.
     */
    public static Boolean checkGoogleNowVersion(Context ctx)
      {
        Boolean downloadNewVersion = null;
        PackageInfo pInfo = null;

        try
          {
            pInfo = ctx.getPackageManager().getPackageInfo("com.google.android.googlequicksearchbox", 0);
          }
        catch (Exception e)
          {
            if(Log.isLoggable("AU", Log.VERBOSE))
              Log.v("AU", "getGoogleNowStatusForDownloadOrUpdate - ",e);
          }

        if(pInfo != null)
          {
            int searchVersionCode = 210020410;

            downloadNewVersion = searchVersionCode > pInfo.versionCode ? true : false;
          }

        return downloadNewVersion;
      }
  }
