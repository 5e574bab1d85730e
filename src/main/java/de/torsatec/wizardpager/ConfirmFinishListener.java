package de.torsatec.wizardpager;

import android.content.DialogInterface;

/**
 * Finishes the wizard with its result once the end is confirmed.
 */
class ConfirmFinishListener implements DialogInterface.OnClickListener {
    
    final WizardActivity activity;
    
    ConfirmFinishListener(WizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finishWithResult();
    }
}
