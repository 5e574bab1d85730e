/*
 * Launches activities and adjusts the window of a given activity, and builds a single-choice
 * dialog on top of DialogUtils. startActivityQuietly feeds into startActivitySafely. There the
 * request code picks the launch call, any failure becomes a false return, and the optional toast
 * follows only a successful start.
 */
package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListAdapter;

public class ActivityLauncher
  {
    /**
     * Item 0 is preselected. Back cannot cancel the dialog, so the Cancel button (dismiss only) or
     * the caller's listener must close it.
     */
    public static Dialog createSingleChoiceDialog(Context ctx, ListAdapter items, DialogInterface.OnClickListener listener, String title, String msg)
      {       

        AlertDialog.Builder builder = DialogUtils.createScrollableBuilder(ctx, msg, title);
        
        builder
        .setSingleChoiceItems(items, 0, listener)
        .setCancelable(false)
        .setNegativeButton(android.R.string.cancel, new DismissListener());

        return builder.create();
      }

    public static void startActivityWithFlags(Context activity, Intent intent, int... flags)
      {
        // An explicit null array leaves the intent untouched. Each flag is OR-ed into the caller's
        // own Intent object, so the flags stay on it after the call.
        if (flags != null)
          {
            for (int f : flags)
              {
                intent.addFlags(f);
              }
          }

        activity.startActivity(intent);
      }

    public static void setKeepScreenOn(Activity activity, boolean enabled)
      {
        if (enabled) {
          activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
          activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
      }

    public static boolean startActivityQuietly(Activity ctx, Intent intent)
      {
        // A request code of -1 selects a plain startActivity. Constants.defaultValue serves as the
        // message and produces a toast only when it is non-empty.
        return startActivitySafely(ctx, intent, -1, Constants.defaultValue);
      }

    public static boolean startActivitySafely(Activity ctx, Intent intent, int requestCode, String msg)
      {
        boolean success = true;

        try
          {
            // Codes of 0 or more report back through onActivityResult; negative codes start the
            // activity without a result.
            if(0 <= requestCode )
              {
                ctx.startActivityForResult(intent, requestCode);
              }
            else
              {
                ctx.startActivity(intent);
              }
          }
        catch(Throwable e)
          {
            // Catching Throwable turns any launch failure, such as no activity matching the
            // intent, into a false return instead of an exception.
            success = false;
            if(Log.isLoggable("AU", Log.VERBOSE))
              Log.v("AU", "callActivity - intent: "+intent,e);
          }

        if(success && !TextUtils.isEmpty(msg))
          {
            ToastUtils.showLongAtBottom(ctx, msg);
          }

        return success;
      }

  }
