/*
 * Supplies the manager's shared page instances to the ViewPager and exposes only the pages up to a
 * visible limit that TutorialManager recomputes. Every page is reported as changed, so each
 * notifyDataSetChanged rebuilds the pager's pages against the current limit.
 */
package de.torsatec.android.sdt.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class TutorialPagerAdapter extends FragmentStatePagerAdapter
{
    /**
     * Starts at 0, exposing only the first page until the manager sets a limit.
     */
    private int visibleLimit;
    private Fragment currentFragment;
    final TutorialManager controller;

    public TutorialPagerAdapter( TutorialManager controller, FragmentManager fm )
    {
        super( fm );
        this.controller = controller;
    }

    @Override
    public Fragment getItem( int i )
    {
        // Returns the manager's existing instance rather than creating a new fragment.
        return controller.pages[ i ];
    }

    @Override
    public int getCount()
    {
        // For example, limit 2 gives 3 pages, and limit 6 with five pages gives min(6, 4) + 1 = 5.
        return ( controller.pages == null )
                ? 0
                : Math.min( visibleLimit, controller.pages.length - 1 ) + 1;
    }

    @Override
    public int getItemPosition( Object object )
    {
        if ( object == currentFragment )
        {
        }
        // POSITION_NONE makes the pager drop and reattach every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem( ViewGroup container, int position, Object object )
    {
        super.setPrimaryItem( container, position, object );
        // Records the fragment the pager currently shows as primary.
        this.currentFragment = ( Fragment )object;
    }

    public void setVisibleLimit( int newVisibleLimit )
    {
        // A negative limit is stored as Integer.MAX_VALUE, so getCount then exposes every page.
        this.visibleLimit = newVisibleLimit < 0 ? Integer.MAX_VALUE : newVisibleLimit;

    }

    public int getVisibleLimit()
    {
        return this.visibleLimit;
    }
}
