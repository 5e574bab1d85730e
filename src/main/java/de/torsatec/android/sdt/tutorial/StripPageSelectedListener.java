/*
 * Lets a tap on the step strip move the pager, while never going beyond the pages the adapter
 * currently exposes.
 */
package de.torsatec.android.sdt.tutorial;

import de.torsatec.wizardpager.wizard.ui.OnPageSelectedListener;

class StripPageSelectedListener implements OnPageSelectedListener
{
    final TutorialManager controller;

    StripPageSelectedListener( TutorialManager controller )
    {
        this.controller = controller;
    }

    @Override
    public void onPageSelected( int i )
    {
        // For example, with 2 exposed pages a tap on step 4 becomes min(1, 4) = 1.
        i = Math.min( controller.pagerAdapter.getCount() - 1, i );
        // Setting the item only when it differs avoids a redundant page-selection pass.
        if ( controller.pager.getCurrentItem() != i )
        {
            controller.pager.setCurrentItem( i );
        }
    }
}
