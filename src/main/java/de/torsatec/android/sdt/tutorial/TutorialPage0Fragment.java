/*
 * Builds the introductory tutorial page, which is always completed and skippable and so never
 * limits how far the pager reaches. Its own skip button ends the tutorial when the manager
 * forwards that click.
 */
package de.torsatec.android.sdt.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torsatec.sdt.ad.R;

/**
 * First page of the tutorial
 *
 */
public class  TutorialPage0Fragment extends TutorialPage
{
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return ( ViewGroup )inflater.inflate( R.layout.tutorial_page_0, container, false );
    }

    @Override
    public boolean onSkipClick( View source )
    {
        // Clicks from any other view return false so the manager offers them to the next page.
        if ( source.getId() == R.id.tut0_skip_button )
        {
            controller.finishWithResult();
            return true;
        }
        return false;
    }

    @Override
    public boolean isCompleted()
    {
        return true;
    }

    @Override
    public boolean canSkip()
    {
        return true;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.tut0_ab_title;
    }

}
