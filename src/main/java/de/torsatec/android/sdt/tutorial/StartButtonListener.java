/*
 * Maps speech processing callbacks to the voice page's display states: a start shows state 1
 * (connecting), and partial results or success show state 2 (connected). All other callbacks leave
 * the page unchanged.
 */
package de.torsatec.android.sdt.tutorial;

import android.content.Intent;

import de.torsatec.android.vactions.core.ActionEventListener;
import de.torsatec.android.vactions.core.ActionTarget;
import de.torsatec.android.vactions.core.VoiceCommand;

class StartButtonListener implements ActionEventListener
{
    final TutorialPage1Fragment page;


    StartButtonListener( TutorialPage1Fragment page )
    {
        this.page = page;
    }

    /**
     * The app connected to the speech system
     *
     * @param target
     */
    @Override
    public void onPartialResult( ActionTarget target )
    {
        // A partial result and a success lead to the same state, so either one alone is enough to
        // reach the connected layout.
        page.showState( 2 );
    }

    @Override
    public void onStart( ActionTarget target )
    {
        page.showState( 1 );
    }

    @Override
    public void onCommand( ActionTarget target, VoiceCommand command )
    {
        //ignored
    }

    @Override
    public void onResult( ActionTarget target, Intent intent )
    {
    }

    @Override
    public void onFinish( ActionTarget target )
    {
    }

    @Override
    public void onSuccess( ActionTarget target )
    {
        page.showState( 2 );
    }

    @Override
    public void onAbort( ActionTarget target )
    {
        //ignored
    }

    @Override
    public void onEndOfSpeech( ActionTarget target )
    {
    }

    @Override
    public void onCancel( ActionTarget target )
    {
        //ignored
    }
}
