/*
 * Builds the tutorial's voice page, which runs its own speech session, shows one of four layouts
 * for idle, connecting, connected and done, and displays the recognized event. The session is
 * created and wired to StartButtonListener and ProgressListener when the view is created and is
 * shut down with the view. State changes go through showState, which applies them on the UI
 * thread. The page cannot be skipped and counts as completed once the controller holds an event.
 */
package de.torsatec.android.sdt.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.torsatec.android.sdt.recognition.SpeechSession;
import de.torsatec.android.sdt.event.EventWrapper;
import de.torsatec.android.sdt.speech.VoiceResponses;
import de.torsatec.android.util.speech.Gender;
import de.torsatec.android.vactions.core.ActionRequest;
import de.torsatec.android.vactions.view.NStartButtonView;
import de.torsatec.android.vactions.voice.Settings;
import de.torsatec.sdt.ad.R;

import java.util.ArrayList;
import java.util.Locale;

public class TutorialPage1Fragment extends TutorialPage
{
    /**
     * ProgressListener.onStop shows the first entry, and an empty list sends the page back to
     * idle.
     */
    ArrayList messages = new ArrayList();
    View idleLayout;
    View connectingLayout;
    View connectedLayout;
    View doneLayout;
    /**
     * Kept across view recreation so onViewCreated can restore the last display state.
     */
    int state = 0;
    /**
     * Mirrors the manager's online state and decides whether the session uses online speech
     * output.
     */
    boolean speakEnabled = true;
    NStartButtonView startButton;
    TextView statusText;
    TextView statusLabel;
    TextView idleLabel;
    ViewGroup rootView;
    SpeechSession sdtHelper;


    void showState( int state )
    {
        Runnable r = new PageStateRunnable( this, state );
        // Needs an attached fragment, since getActivity is used to reach the UI thread.
        this.getActivity().runOnUiThread( r );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        rootView = ( ViewGroup )inflater.inflate( R.layout.tutorial_page_1, container, false );

        idleLayout = rootView.findViewById( R.id.tut_1_startbutton_layout0 );
        idleLabel = ( TextView )rootView.findViewById( R.id.tut_1_startbutton_layout0_label0 );
        connectingLayout = rootView.findViewById( R.id.tut_1_startbutton_layout1 );
        connectedLayout = rootView.findViewById( R.id.tut_1_startbutton_layout2 );
        doneLayout = rootView.findViewById( R.id.tut_1_startbutton_layout3 );
        statusText = ( TextView )rootView.findViewById( R.id.tut_1_startbutton_layout3_text1 );
        statusLabel = ( TextView )rootView.findViewById( R.id.tut_1_startbutton_layout3_label1 );
        startButton = ( NStartButtonView )rootView.findViewById( R.id.tut_1_sdtbutton );

        return rootView;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // A new session is made for every created view and shut down in onDestroyView.
        sdtHelper = new SpeechSession( ( Activity )rootView.getContext(),
                                       Locale.getDefault(), R.id.tut_1_sdtbutton );

        Settings setup = new Settings();
        setup.speechDialog = false;
        setup.tts = true;
        // For example, if the manager went offline before this view existed, speakEnabled is false
        // and the session starts with online speech off.
        setup.ttsOnline = speakEnabled;
        setup.notificationSound = true;
        setup.locale = Locale.getDefault();
        setup.gender = Gender.male;
        setup.maxResults = 1;
        sdtHelper.applySettings( setup );

        ActionRequest _sdtRequest = new ActionRequest( VoiceResponses.SPEAK_NOW, null );

        StartButtonListener startListener = new StartButtonListener( this );
        sdtHelper.setProcessListener( startListener );

        sdtHelper.setActionListener( new ProgressListener( this ) );

        sdtHelper.recognize( VoiceResponses.SPEAK_NOW, new EventFetchTask( this ) );

        startButton.setOnClickListener( new DeferredClickListener( this, _sdtRequest ) );

        // Reapplies the saved state, so a recreated view shows the same layout as before.
        showState( state );

        // An event the controller already holds is shown right away, for example after the view is
        // recreated.
        if ( controller != null && controller.sdtEvent != null )
            showEvent( controller.sdtEvent );
    }

    void showEvent( EventWrapper result )
    {
        if ( result == null )
            return;
        if ( result.parsed == null )
            return;
        // The event is marked as loaded only when it has parsed content.
        result.loaded = true;

        String s = sdtHelper.grammar.formatEvent( result.parsed ) + "\n" + result.parsed.getSubject();
        statusText.setText( s );
        // The list is replaced by this single entry, so a later onStop shows this text and
        // switches to the done state.
        messages = new ArrayList();
        messages.add( s );
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if ( sdtHelper != null )
        {
            sdtHelper.shutdown();
        }
    }

    @Override
    public boolean isCompleted()
    {
        // Requires the controller to be set.
        return controller.sdtEvent != null;
    }

    @Override
    public boolean canSkip()
    {
        // Never skippable, so updatePageLimit never stops at this page and setNextVisible labels
        // Next as skip until an event exists.
        return false;
    }

    @Override
    public void onActiveChanged( boolean active )
    {
        // An unchanged value leaves the session's settings alone.
        if ( this.speakEnabled == active )
        {
            this.speakEnabled = active;
            return;
        }
        this.speakEnabled = active;
        // Without a session the new value is only stored and takes effect when the next view
        // creates one.
        if ( sdtHelper != null )
        {
            Settings settings = sdtHelper.getSettings();
            settings.ttsOnline = active;
            sdtHelper.applySettings( settings );
        }
    }

    @Override
    public int getTitleRes()
    {
        return R.string.tut1_ab_title;
    }
}
