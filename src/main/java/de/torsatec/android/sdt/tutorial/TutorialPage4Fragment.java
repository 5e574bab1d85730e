package de.torsatec.android.sdt.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.torsatec.sdt.ad.R;

/**
 * Last page of the tutorial; its next button reads finish and ends the tutorial.
 */
public class TutorialPage4Fragment extends TutorialPage
{
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        return inflater.inflate( R.layout.tutorial_page_4, container, false );
    }

    @Override
    public boolean isCompleted()
    {
        // Always completed and skippable, so this page never caps the pager's visible limit.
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
        return R.string.tut4_ab_title;
    }
}
