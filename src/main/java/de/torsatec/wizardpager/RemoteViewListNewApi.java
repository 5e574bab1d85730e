package de.torsatec.wizardpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.torsatec.wizardpager.wizard.model.Page;
import de.torsatec.wizardpager.wizard.ui.ReviewFragment;

/**
 * Pager adapter of the wizard: the pages up to the cut-off, then the review step at index
 * pageList.size().
 */
public class RemoteViewListNewApi extends FragmentStatePagerAdapter {
    
    private int cutOffPage;
    final WizardActivity activity;
    
    public RemoteViewListNewApi(WizardActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }
    
    @Override
    public Fragment getItem(int i) {
        if (i >= activity.pageList.size()) {
            return new ReviewFragment();
        }
        return ((Page)activity.pageList.get(i)).createFragment();
    }
    
    /**
     * Always POSITION_NONE, so every data change rebuilds the fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
    
    /**
     * Shows the pages up to and including the cut-off; with no pages, nothing.
     */
    @Override
    public int getCount() {
        if (activity.pageList == null) {
            return 0;
        }
        return Math.min(cutOffPage + 1, activity.pageList.size() + 1);
    }
    
    public void setCutOffPage(int cutOffPage) {
        this.cutOffPage = cutOffPage;
    }
    
    public int getCutOffPage() {
        return cutOffPage;
    }
}
