/*
 * Mutable holder pairing an app's PackageInfo with an optional ResolveInfo, a display label and a
 * flags value, which starts at -1.
 */
package de.torsatec.android.util.pausing;

import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

public class AppInfoItem
  {

    public PackageInfo packageInfo;
    public ResolveInfo resolveInfo;
    public String label;
    public int flags = -1;

    @Override
    public String toString()
      {
        StringBuilder builder = new StringBuilder();

        // Reads packageInfo directly, so packageInfo must be non-null before toString is called.
        builder
        .append("Label      [" + label + "]\n" )
        .append("packageName[" + packageInfo.packageName + "]\n" )
        .append("versionCode[" + packageInfo.versionCode + "]\n" )
        .append("versionName[" + packageInfo.versionName + "]\n" );

        return builder.toString();
      }
  }
