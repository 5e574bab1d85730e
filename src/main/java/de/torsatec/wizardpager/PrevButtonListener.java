/*
 * On a click of the previous button, moves the wizard's pager one step back from its current item.
 */
package de.torsatec.wizardpager;

import android.view.View;

class PrevButtonListener implements View.OnClickListener {
    
    final WizardActivity activity;
    
    PrevButtonListener(WizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
    }
}
