/*
 * Upgrade-dialog button handler that opens the full version in the store using the owner's
 * context. If error logging is enabled, it logs any failure under the NVI tag. The finally block
 * dismisses the dialog whether or not opening the store succeeded.
 */
package de.torsatec.android.sdt.speech;

import android.content.DialogInterface;
import android.util.Log;

import de.torsatec.android.sdt.calendar.AppIntents;

class UpgradeClickListener implements DialogInterface.OnClickListener
{
	final FullVersionPreferences owner;
	
	UpgradeClickListener(FullVersionPreferences owner)
	{
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		 
        try
        {
            AppIntents.openFullVersionInStore(owner.getContext());
        }
        catch (Exception e)
        {
            if (Log.isLoggable("NVI", Log.ERROR))
            {
                Log.e("NVI", Log.getStackTraceString(e));
            }
        }
        finally
        {
            dialog.dismiss();
        }
    }
    
}
