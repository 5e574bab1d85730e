/*
 * Reacts to the pager settling on a page: moves the step strip, then, unless a single event is
 * being suppressed, leaves review mode, refreshes the buttons, tells the old and new page about
 * the switch, sets the title and locks or unlocks the drawer.
 */
package de.torsatec.android.sdt.tutorial;

import android.support.v4.view.ViewPager;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final TutorialManager controller;

    PageChangeListener( TutorialManager controller )
    {
        this.controller = controller;
    }

    @Override
    public void onPageSelected( int i )
    {
        // The strip follows the pager even for a suppressed event.
        controller.stepStrip.setCurrentPage( i );

        if ( controller.suppressPageEvent )
        {
            // The flag suppresses exactly one selection and clears itself here.
            controller.suppressPageEvent = false;
        }
        else
        {
            controller.reviewMode = false;
            controller.updateNavButtons();

            // currentPage is null before the first selection, so no page is deselected then.
            if ( controller.currentPage != null )
            {
                controller.pages[ controller.currentPage ].onPageDeselected(
                        controller.currentPage );
            }
            controller.currentPage = i;
            controller.pages[ i ].onPageSelected( i );

            controller.setActionBarTitle( controller.pages[ i ].getTitleRes() );

            // The drawer can be opened only on pages that report themselves as review-only.
            if ( !controller.pages[ i ].isReviewOnly() )
                controller.lockDrawer();
            else
                controller.unlockDrawer();
        }
    }
}
