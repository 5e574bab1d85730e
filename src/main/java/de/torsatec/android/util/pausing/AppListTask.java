/*
 * Loads the launcher app list on a background thread and shows a spinner dialog meanwhile.
 * onPreExecute puts the dialog up, doInBackground builds an AppListAdapter, and both onPostExecute
 * and onCancelled route to handlers. Each handler dismisses the dialog and hands the adapter to
 * the AsyncTaskBase superclass.
 */
package de.torsatec.android.util.pausing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import de.torsatec.android.util.StringResources;
import de.torsatec.android.util.task.AsyncTaskBase;

import java.util.List;

public class AppListTask extends AsyncTaskBase<Void, Void, AppListAdapter>
  {

    private ProgressDialog progressDialog;
    private final Activity activity;
    
    public AppListTask(Activity activity)
      {
        this.activity = activity;
      }
    
    /**
     * STYLE_SPINNER is set last, so it replaces the horizontal style set first. The dialog cannot
     * be cancelled by the user; only the task's handlers dismiss it.
     */
    public static ProgressDialog createProgressDialog(Context ctx)
      {
        ProgressDialog progressdialog = new ProgressDialog(ctx);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressdialog.setMessage(ctx.getText(StringResources.packagelist_adapter_loading_applist_in_progress));
        progressdialog.setCancelable(false);
        progressdialog.setIndeterminate(true);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        
        return progressdialog;
      }
    
    protected void onPreExecute() 
      {
        super.onPreExecute();
        
        // Dismisses any dialog this task still holds before creating a new one, so at most one is
        // open.
        if(progressDialog != null)
          {
            progressDialog.dismiss();
          }
        
        progressDialog = createProgressDialog(activity);
        
        // The dialog is still created but not shown while the activity is finishing.
        if(!activity.isFinishing()) DialogHolder.replaceDialog(progressDialog);
        
      };
    
    /**
     * Any failure while querying apps or building the adapter is logged and gives a null result.
     */
    protected AppListAdapter loadAppList(Void... p) 
    {
        AppListAdapter result = null;
        
        try
          {
            List<AppInfoItem> listados = null;
            listados = AppListAdapter.getAppList(activity);
            result = new AppListAdapter(activity, listados);
          }
        catch(Exception e)
          {
            if (Log.isLoggable("AU", Log.ERROR))
              Log.e("AU", "AppListTask - doInBackground", e);
          }
            
        return result;
    }
    
    
    @Override
    protected AppListAdapter doInBackground(Void... p) 
      {
        return loadAppList(p);
      }

    @Override
    protected void onCancelled(AppListAdapter result)
      {
        handleCancel(result);
      }

    @Override
    protected void onPostExecute(AppListAdapter result) 
    {
      handleResult(result);
    }
    
    protected void handleResult(AppListAdapter result)
      {
        try
          {
            // Exceptions from the superclass handling are logged and not rethrown.
            super.onPostExecute(result);
          }
        catch(Exception e)
          {
            if (Log.isLoggable("AU", Log.ERROR))
              Log.e("AU", "AppListTask - onPostExecute", e);
          }
        finally
          {
            // The finally block dismisses the dialog even when the superclass call throws.
            if(progressDialog != null)
              {
                progressDialog.dismiss();
              }
          }
      }

    
    protected void handleCancel(AppListAdapter result)
      { 
        if(progressDialog != null)
          {
            progressDialog.dismiss();
          }
        
        // The dialog is dismissed before the superclass's cancel handling runs.
        super.onCancelled(result);
      }
    
  }
