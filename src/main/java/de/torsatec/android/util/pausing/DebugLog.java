package de.torsatec.android.util.pausing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Iterator;
import java.util.Set;

public class DebugLog
  {

    /**
     * Logs nothing for a null bundle or when DEBUG logging is off for the "AU" tag. The tag
     * argument only prefixes each message.
     */
    public static void logBundle(String tag, Bundle bundle)
      {
        if(bundle != null)
          {
            if(Log.isLoggable("AU", Log.DEBUG))
              {
                Set<String> keys = bundle.keySet();
                Iterator<String> it = keys.iterator();
                while(it.hasNext())
                  {
                    String key = it.next();
                    String msg = "Bundle Entry: "+key+" = \""+ bundle.get(key) +"\"";
                    Log.d("AU",tag +" - " + msg);
                  }   
              }
          }
      }
    
    public static boolean verbose = false;

    /**
     * Tries to print the extras bundle of an activity result's Intent to logcat.
     *
     * @param requestCode code supplied to startActivityForResult
     * @param resultCode returned by the child activity through its setResult()
     * @param data returned by the child activity through its setResult()
     */
    public static void logActivityResult(int requestCode, int resultCode, String msg, Intent data)
      {
        if (Log.isLoggable("AU", Log.DEBUG)) {
          Log.d("AU", "EXTRA Request Code:" + requestCode);
          Log.d("AU", "EXTRA Result Code:" + resultCode);

          if (data != null && data.getExtras() != null)
            {
              // Get extras if present
              Bundle extras = data.getExtras();

              // Get the keys of those extras
              for (Iterator iterator = extras.keySet().iterator(); iterator.hasNext(); )
                {
                  String key = (String) iterator.next();

                  // Get the value for the extra
                  String value = "";
                  // Reading an extra can throw, for example on a value that cannot be unparcelled.
                  // That failure is logged and the loop moves on to the next key.
                  try
                    {
                      value = "EXTRA " + key + "=" + data.getExtras().get(key);
                      if (Log.isLoggable("AU", Log.DEBUG))
                        {
                          Log.d("AU", value);
                        }
                    }
                  catch (Exception e)
                    {
                      if(Log.isLoggable("AU", Log.VERBOSE))
                        Log.v("AU","logExtrasInDebug - data.getExtras.get(key)",e);
                    }
                }
            }
          else
          {
            if (Log.isLoggable("AU", Log.DEBUG))
              {
                Log.d("AU", "EXTRA IS NULL");
              }
          }
        }
      }

  }
