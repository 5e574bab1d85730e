/*
 * Moves the pager back one page when Prev is pressed.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

class PrevButtonListener implements View.OnClickListener
{
    final TutorialManager controller;

    PrevButtonListener( TutorialManager controller )
    {
        this.controller = controller;
    }

    @Override
    public void onClick( View view )
    {
        // ViewPager clamps a negative index to 0, and the button is hidden on page 0 anyway.
        controller.pager.setCurrentItem( controller.pager.getCurrentItem() - 1 );
    }
}
