package de.torsatec.wizardpager;

import android.view.View;

class NextButtonListener implements View.OnClickListener {
    
    final WizardActivity activity;
    
    NextButtonListener(WizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // On the review step next finishes; in review mode it jumps back to the review step.
        if (activity.pager.getCurrentItem() == activity.pageList.size()) {
            activity.finishWithResult();
        } else if (activity.inReview) {
            activity.pager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
        } else {
            activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        }
    }
}
