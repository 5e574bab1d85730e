/*
 * Background task that runs the formatter once on a sample string and then marks the presenter
 * initialized.
 */
package de.torsatec.android.sdt;

import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

class DryRunTask extends AsyncTask
{
	final MainPresenter owner;

	DryRunTask(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return runDryRun();
	}


	protected Void runDryRun(Void... params)
	{
		try
		{
			String s = owner.getFormatter().getDateFormatPattern();
			// The sample is today's date in the formatter's own pattern and locale, followed by a
			// fixed suffix.
			s = (new SimpleDateFormat(s, owner.getFormatter().getLocale()))
					.format(new Date());
			s = s + " pre-compile dry run";
			owner.getFormatter().process(s, null);
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
		// Set after the try block, so initialized becomes true even when the dry run throws.
		owner.initialized = true;
		return null;
	}
}
