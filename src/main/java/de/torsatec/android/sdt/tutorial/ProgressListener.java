/*
 * Turns the speech session's start, stop and cancel callbacks into display changes on the tutorial
 * voice page. A start clears the collected messages; a stop shows the first message and the done
 * state if there is one, or returns to idle; a cancel always returns to idle.
 */
package de.torsatec.android.sdt.tutorial;

import android.view.View;

import java.util.ArrayList;

import de.torsatec.android.vactions.core.VoiceStateListener;

class ProgressListener implements VoiceStateListener
{
    final TutorialPage1Fragment page;

    ProgressListener( TutorialPage1Fragment page )
    {
        this.page = page;
    }

    @Override
    public void onStart()
    {
        // A fresh list drops messages from the previous run, so onStop reports only what this run
        // added.
        page.messages = new ArrayList();
    }

    @Override
    public void onStop()
    {
        // For example, with messages ["X", "Y"] the status text shows "X" and the page switches to
        // state 3 (done); with an empty or null list the text is cleared and state 0 (idle) is
        // shown.
        if ( page.messages != null && !page.messages.isEmpty() )
        {
            page.statusText.setText( ( CharSequence )( page.messages.get( 0 ) ) );
        }
        else
        {
            page.statusText.setText( "" );
        }
        if ( page.messages != null && !page.messages.isEmpty() )
        {
            page.statusText.setVisibility( View.VISIBLE );
            page.statusLabel.setVisibility( View.VISIBLE );
            page.idleLabel.setVisibility( View.GONE );
            page.showState( 3 );
        }
        else
        {
            page.statusText.setVisibility( View.GONE );
            page.statusLabel.setVisibility( View.GONE );
            page.idleLabel.setVisibility( View.VISIBLE );
            page.showState( 0 );
        }
    }

    @Override
    public void onCancel()
    {
        // Unlike onStop, a cancel ignores any collected messages.
        page.statusText.setText( "" );
        page.statusText.setVisibility( View.GONE );
        page.statusLabel.setVisibility( View.GONE );
        page.idleLabel.setVisibility( View.VISIBLE );
        page.showState( 0 );
    }
}
