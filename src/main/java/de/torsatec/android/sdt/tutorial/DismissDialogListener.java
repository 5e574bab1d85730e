/*
 * OK-button handler for page 2's info dialogs that only dismisses the dialog, which in turn fires
 * that dialog's dismiss listener.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final TutorialPage2Fragment page;
	
	DismissDialogListener(TutorialPage2Fragment page){
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	

}
