/*
 * A dialog button listener that only dismisses the dialog it was clicked in.
 */
package de.torsatec.android.util.pausing;

import android.content.DialogInterface;

final class DismissListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
