package de.torsatec.wizardpager;

import de.torsatec.wizardpager.wizard.ui.OnPageSelectedListener;

/**
 * Wechselt bei Auswahl in der Schrittleiste zur gewählten Seite,
 * höchstens bis zur letzten verfügbaren Seite.
 * 
 */
/* package */class PageSelectedListener implements OnPageSelectedListener {
    
    final WizardActivity activity;
    
    /* package */PageSelectedListener(WizardActivity wa) {
        this.activity = wa;
    }
    
    @Override
    public void onPageSelected(int position) {
        
        // Clamps only the upper end to the last adapter index: with getCount 5, position 7 becomes
        // 4.
        int mPageNumber = Math.min(activity.pagerAdapter.getCount() - 1, position);
        // Skips setCurrentItem when the pager already shows that page.
        if (activity.pager.getCurrentItem() != mPageNumber) {
            activity.pager.setCurrentItem(mPageNumber);
        }
    }
}
