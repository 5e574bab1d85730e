package de.torsatec.wizardpager;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    
    final WizardActivity activity;
    
    PageChangeListener(WizardActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position) {
        // The strip follows every selection; a jump from the review keeps the review mode once.
        activity.pageStrip.setCurrentPage(position);
        
        if (activity.reviewSelected) {
            activity.reviewSelected = false;
            return;
        }
        activity.inReview = false;
        activity.updateNavigation();
    }
}
