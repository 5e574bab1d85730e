/*
 * Handles the Next button, which finishes the tutorial on the last page, jumps forward in review
 * mode, and otherwise advances one page.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class NextButtonListener implements View.OnClickListener
{
    final TutorialManager controller;

    NextButtonListener( TutorialManager controller )
    {
        this.controller = controller;
    }

    @Override
    public void onClick( View view )
    {
        if ( controller.pager.getCurrentItem() == controller.pages.length - 1 )
        {
            controller.finishWithResult();
        }
        else if ( controller.reviewMode )
        {
            // In review mode the jump goes to the furthest page the adapter currently exposes, not
            // to the last tutorial page.
            controller.pager.setCurrentItem( controller.pagerAdapter.getCount() - 1 );
        }
        else
        {
            controller.pager.setCurrentItem( controller.pager.getCurrentItem() + 1 );
        }
    }
}
