/*
 * Base class for tutorial pages: a support fragment that TutorialManager hands itself to as
 * controller and then queries for title, completion, skippability and review-only status. Pages
 * report changes back through notifyNavigated and requestFinish, both of which do nothing while no
 * controller is set.
 */
package de.torsatec.android.sdt.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class TutorialPage extends Fragment
{
    public TutorialManager controller;

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        // onCreate is final, so subclasses cannot hook page creation here.
        super.onCreate( savedInstanceState );
    }

    public abstract int getTitleRes();

    public abstract boolean isCompleted();

    public void onPageSelected( int index ) {}

    public void onPageDeselected( int index ) {}

    public void notifyNavigated()
    {
        if ( controller != null )
            controller.onPageRefreshed( this );
    }

    public void requestFinish()
    {
        if ( controller != null )
        {
            // Unlike notifyNavigated, this also makes the adapter rebuild every page.
            controller.onPageChanged( this );
        }
    }

    /**
     * A page that can be skipped but is not completed becomes the last page the pager exposes.
     */
    public abstract boolean canSkip();

    public boolean onSkipClick( View source )
    {
        // Returning true tells TutorialManager.onClick that this page handled the click, which
        // stops the search.
        return false;
    }

    public boolean isReviewOnly()
    {
        return false;
    }

    public void onActiveChanged( boolean active ) {}

    public void onViewShown( View forView ) {}

    public void onViewHidden( View forView ) {}
}
