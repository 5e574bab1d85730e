/*
 * A dialog button listener that dismisses the dialog, then runs an optional runnable.
 */
package de.torsatec.android.util.pausing;

import android.content.DialogInterface;

final class RunnableClickListener implements DialogInterface.OnClickListener {

	final Runnable r;

	RunnableClickListener(Runnable r) {
		this.r = r;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		// A null runnable makes the button a plain dismiss.
		if(r != null) r.run();
	}

}
