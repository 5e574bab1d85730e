/*
 * Holds one app or activity entry as plain fields that survive Java serialization and a
 * semicolon-separated text form. The two factories fill an entry from an AppInfoItem, either from
 * its package data or from its resolved launcher activity. toString writes
 * package;class;label;icon;enabled, and parseFields reads that same order back into an existing
 * entry.
 */
package de.torsatec.android.util.pausing;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

public class AppEntry implements Serializable
  {
    private static final long serialVersionUID = -5205483373408310606L;
    public int               iconRes;
    public boolean           enabled;
    public String            className;
    public String            packageName;
    public String            label;

    public static AppEntry fromApplicationInfo(AppInfoItem item, Context ctx)
      {
        AppEntry entry = new AppEntry();

        // Takes the application class name, not an activity name, and the application label and
        // icon.
        entry.className = item.packageInfo.applicationInfo.className;
        entry.packageName = item.packageInfo.packageName;
        entry.label = item.packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
        entry.iconRes = item.packageInfo.applicationInfo.icon;
        // AppInfoItem.flags starts at -1, so an item whose flags were never set to 0 yields a
        // disabled entry.
        entry.enabled = item.flags==0;

        return entry;
      }

    public static AppEntry fromActivityInfo(AppInfoItem item, Context ctx)
      {
        AppEntry entry = new AppEntry();

        // Uses the resolved activity, so resolveInfo must be set on the item, or a
        // NullPointerException follows.
        entry.className = item.resolveInfo.activityInfo.name;
        entry.packageName = item.resolveInfo.activityInfo.packageName;
        entry.label = item.resolveInfo.activityInfo.loadLabel(ctx.getPackageManager()).toString();
        entry.iconRes = item.resolveInfo.activityInfo.icon;
        entry.enabled = item.flags==0;

        return entry;
      }

    /**
     * Assigns fields by position. With fewer than five parts, the remaining fields keep their
     * current values; parts beyond the fifth are ignored. Values must not contain ';', since every
     * one splits a field.
     */
    public void parseFields(String s)
      {
        if(s != null)
          {
            // split drops trailing empty parts but keeps leading ones. For example, ";;;0;false"
            // gives five parts and sets the three strings to "", not null.
            String[] splits = s.split(";");

            if(splits != null)
              {
                for(int i = 0; i < splits.length; i++)
                  {
                    switch(i)
                      {
                        case 0:
                          packageName = splits[i];
                          break;
                        case 1:
                          className = splits[i];
                          break;
                        case 2:
                          label = splits[i];
                          break;
                        case 3:
                          try
                            {
                              // A non-numeric icon part leaves iconRes unchanged and is only
                              // logged at verbose level.
                              iconRes = Integer.parseInt(splits[i]);
                            }
                          catch(Exception e)
                            {
                              if(Log.isLoggable("AU", Log.VERBOSE))
                                Log.v("AU", "parse - ", e);
                            }
                          break;
                        case 4:
                          try
                            {
                              // Boolean.valueOf yields true only for "true" in any letter case;
                              // anything else sets false.
                              enabled = Boolean.valueOf(splits[i]);
                            }
                          catch(Exception e)
                            {
                              if(Log.isLoggable("AU", Log.VERBOSE))
                                Log.v("AU", "parse - ", e);
                            }
                          break;
                      }
                  }
              }
          }
      }

    @Override
    public String toString()
      {
        StringBuilder builder = new StringBuilder();
        
        // Null strings are written as empty fields, so parsing the text back turns them into "".
        builder.append(packageName != null ? packageName : "");
        builder.append(";");
        builder.append(className != null ? className : "");
        builder.append(";");
        builder.append(label != null ? label : "");
        builder.append(";");
        builder.append(iconRes);
        builder.append(";");
        builder.append(enabled);
        
        return builder.toString();
      }
    
  }
