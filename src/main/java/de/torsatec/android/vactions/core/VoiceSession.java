/*
 * Runs one VoiceAction at a time on an AppointmentFactory's speaker and recognizer. startAction
 * records the current target and speaks its phrases; unless recognition is skipped, it then starts
 * the recognizer either directly or, after speech ends, through a SpeechSessionCallback. Activity
 * results come back through handleActivityResult. stop sets the interrupted flag, which
 * checkInterrupted turns into an InterruptedActionException at the next check, so the run ends in
 * a cancel. The phase, state, event and result helpers are created lazily on first use.
 */
package de.torsatec.android.vactions.core;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.text.TextUtils;

import de.torsatec.android.util.speech.RecognizerCallback;
import de.torsatec.android.util.speech.SpeechCallback;

import java.util.ArrayList;

/**
 * A recognition session.
 */
public class VoiceSession {

    /**
     * Set by stop and cleared by the first checkInterrupted that sees it, so one stop aborts the
     * run at only one check point.
     */
    boolean interrupted;
    /**
     * stop clears this flag; cancelIfActive stops and cancels the phase only while it is true.
     */
    boolean active;
    /**
     * Cleared when a phase starts or ends.
     */
    boolean processing;

    /**
     * The target whose request code handleActivityResult compares against; each startAction
     * replaces it, and stop doesn't clear it.
     */
    ActionTarget current;

    VoiceStateListener externalPhase;
    private VoiceStateListener phase;
    private ListeningState state;

    ActionEventListener eventListener;
    private ActionEventListener eventHandler;

    private ActivityResultListener resultListener;

    public ErrorListener errorListener;

    ActionMatcher matcher;

    /**
     * Every session created by one factory drives that factory's single speaker and recognizer.
     */
    final AppointmentFactory controller;

    private AsyncTask recognizeTask;
    AsyncTask speakTask;

    private static Intent wrapResults(final Intent results) {
        // Keeps only the recognizer results list. A null intent stays null, and an intent without
        // that list also gives null, because createResultsIntent returns null for a null list.
        return results == null ? null : createResultsIntent(results.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
    }

    static Intent createResultsIntent(final ArrayList results) {
        // The anonymous Intent answers both the RecognizerIntent.EXTRA_RESULTS key and the
        // "results_recognition" key, case-insensitively, with a String array or the original list.
        // Other keys fall through to the intent's own extras, which hold nothing.
        return results == null ? null : new Intent() {

            @Override
            public String[] getStringArrayExtra(String name) {
                return RecognizerIntent.EXTRA_RESULTS.equalsIgnoreCase(name) || "results_recognition".equalsIgnoreCase(name) ? (String[]) results.toArray(new String[results.size()]) : super.getStringArrayExtra(name);
            }

            @Override
            public ArrayList getStringArrayListExtra(String name) {
                return RecognizerIntent.EXTRA_RESULTS.equalsIgnoreCase(name) || "results_recognition".equalsIgnoreCase(name) ? results : super.getStringArrayListExtra(name);
            }
        };
    }

    VoiceSession(AppointmentFactory controller) {
        this.controller = controller;
    }

    /* properties */

    public void setMatcher(ActionMatcher classifier) {
        this.matcher = classifier;
    }

    public void setResultListener(ActivityResultListener resultCallback) {
        this.resultListener = resultCallback;
    }

    final ActivityResultListener getResultListener() {
        // Falls back to a SilentListener created once, when no listener was set.
        if (resultListener == null) {
            resultListener = new SilentListener(this);
        }

        return resultListener;
    }

    public void setEventListener(ActionEventListener callback) {
        this.eventListener = callback;
    }

    final ActionEventListener getEventHandler() {
        // Lazily creates the EventDispatcher once; all event callbacks in this class go through
        // it, not directly through eventListener.
        if (eventHandler == null) {
            eventHandler = new EventDispatcher(this);
        }

        return eventHandler;
    }

    public void setExternalPhase(VoiceStateListener phaseCallback) {
        this.externalPhase = phaseCallback;
    }

    final VoiceStateListener getPhase() {
        // Lazily creates StateCallbacks once; every phase event raised here goes through it.
        if (phase == null) {
            phase = new StateCallbacks(this);
        }

        return phase;
    }

    public void setState(ListeningState state) {
        this.state = state;
    }

    public ListeningState getState() {
        // Defaults to a SimpleListeningState, whose begin and end do nothing.
        if (state == null) {
            state = new SimpleListeningState(this);
        }

        return state;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setFeedback(BeepPlayer feedback) {
        controller.recognizer.feedback = feedback;
    }

    public BeepPlayer getFeedback() {
        return controller.recognizer.feedback;
    }

    /**
     * Runs the completion of the current target once, when its phase has ended.
     */
    final void runCompletion() {
        final Runnable completion = current != null ? current.completion : null;
        if (completion != null) {
            current.completion = null;
            completion.run();
        }
    }

    public ActionTarget getCurrent() {
        return current;
    }

    /* control */

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        // current is read once, so the checks and callbacks below all use the same target.
        final ActionTarget invocation = current;

        // Returns false without calling anyone when no action is running or the request code
        // belongs to another caller, so the activity can handle the result itself.
        if (invocation != null && invocation.action != null && invocation.action.requestCode == requestCode) {

            final VoiceAction action = invocation.action;

            // A null data intent yields null results.
            final Intent results = wrapResults(data);

            try {

                getResultListener().onActivityResult(action.messageId, resultCode, results);

                if (Activity.RESULT_OK == resultCode && results != null) {

						/* deliver result */
                    getEventHandler().onResult(invocation, results);

                } else if (Activity.RESULT_OK == resultCode) {

                    getEventHandler().onCancel(invocation);
                    getPhase().onCancel();
                }

            } finally {

                // The finally block runs even if a listener above throws, so the phase still gets
                // its end event.
                if (Activity.RESULT_OK == resultCode && results != null) {

                    getEventHandler().onSuccess(invocation);

						/* a callback action with a handler keeps the phase running */
                    final boolean complete = action instanceof CallbackAction && ((CallbackAction) action).callback != null;

                    if (!complete) {
                        getPhase().onStop();
                    }

                } else if (Activity.RESULT_OK != resultCode) {

                    getEventHandler().onCancel(invocation);
                    getPhase().onCancel();
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /* runner */

    private SpeechCallback createCallback(final ActionTarget invocation, final Runnable starter) {
        return new SpeechSessionCallback(this, invocation, starter);
    }

    /**
     * Synchronized, so concurrent starts run one after another. Each call overwrites current
     * first, so the newest start takes over result matching.
     */
    public synchronized void startAction(final ActionTarget invocation) {

        current = invocation;
        // A stop that no check of the previous run consumed must not cancel this new run.
        interrupted = false;

        final VoiceAction action = invocation.action;

        try {

				/* start */
            getPhase().onStart();

				/* interrupted? */
            checkInterrupted(action);

				/* prepare phrases */
            final String[] phrases = action.refreshPhrases(invocation);
            // Results are spoken when speakResults is set and the action either skips recognition
            // or is not confirmOnly. E.g. a BackgroundAction always qualifies; a confirmOnly
            // action that recognizes doesn't, and ActionStarter speaks for it instead.
            final boolean promptOnly = action.confirmOnly;
            final boolean shouldSpeak = action.skipRecognition || !promptOnly;

            if (shouldSpeak && action.speakResults) {

                // Reads the phrases that refreshPhrases just cached above.
                final String[] speechPhrases = action.getPhrases(invocation);
                controller.speak(speechPhrases);
            }

				/* setup and run recognizer */
            final Runnable runner = !action.skipRecognition ? new ActionStarter(this, invocation, phrases, action, promptOnly) : null;

				/* speak and execute */
            if (action.waitForTts && !controller.speaker.isSilent() && !TextUtils.isEmpty(action.phrase)) {

					/* interrupted? */
                checkInterrupted(action);

					/* create callback */
                final SpeechCallback ttsCallback = createCallback(invocation, runner);

					/* interrupted? */
                checkInterrupted(action);

                // The listener is installed before speak so that the start and done events of this
                // utterance reach it.
                controller.speaker.setListener(ttsCallback);

					/* interrupted? */
                checkInterrupted(action);

                controller.speaker.speak(action.messageId, phrases);

					/* interrupted? */
                checkInterrupted(action);

            } else {

					/* interrupted? */
                checkInterrupted(action);

					/* setup intent and run */
                if (action.skipRecognition) {
                    // With nothing to recognize, the phase ends immediately.
                    getPhase().onStop();
                } else {
                    runner.run();
                }

					/* interrupted? */
                checkInterrupted(action);
            }

        } catch (InterruptedActionException e) {

				/* cancel */
            e.printStackTrace();

            // An interrupt caught at any check lands here: the phase is cancelled before the
            // listeners hear onCancel. Exceptions other than InterruptedActionException propagate
            // to the caller.
            getPhase().onCancel();
            getEventHandler().onCancel(invocation);
        }
    }

    /**
     * Returns false when no interrupt is pending, so the caller proceeds. On a pending interrupt
     * it consumes the flag, cancels the phase, notifies the action's own listener directly rather
     * than the event handler, and returns true.
     */
    boolean tryRunAction(final ActionTarget invocation) {
        try {
				/* interrupted? */
            checkInterrupted(invocation.action);

            return false;

        } catch (InterruptedActionException e) {

				/* cancel */
            e.printStackTrace();

            getPhase().onCancel();

            if (invocation.action.listener != null) {
                invocation.action.listener.onCancel(invocation);
            }

            return true;
        }
    }

    private void checkInterrupted(final VoiceAction action) {

        // The flag is consumed before throwing, so the next check passes unless stop is called
        // again.
        if (interrupted) {

            interrupted = false;

            throw new InterruptedActionException(
                    "Action with ID " + action.requestCode
                            + " has been interrupted."
            );
        }
    }

    /**
     * Pending posts and toasts are dropped first. interrupted is then set before the engines stop,
     * so a step still running in startAction or ActionStarter cancels at its next check.
     */
    public void stop() {

        controller.cancelPending();

        interrupted = true;

        if (controller.speaker.isSpeaking()) {
            controller.speaker.stop();
        } else if (controller.recognizer.isActive() || controller.recognizer.isStarting()) {
            controller.recognizer.cancel();
            controller.recognizer.release();
        }

        // Both background tasks are cancelled with interruption and their references dropped.
        cancelSpeakTask();
        cancelRecognizeTask();

        active = false;
    }

    /**
     * Returns whether a stop happened; when it did, the phase also gets onCancel, which stop alone
     * never sends.
     */
    public boolean cancelIfActive() {
        boolean retVal = active;

        if (retVal) {
            stop();
            getPhase().onCancel();
        }

        return retVal;
    }

    /* recognizer helpers */

    final RecognitionListener createRecognitionListener() {
        return new RecognitionEventHandler(this);
    }

    final RecognizerCallback createSpeechCallback(ActionTarget invocation) {
        // The result callback is tied to the action's message ID and to this invocation.
        final String str = invocation.action.messageId;
        return new ResultCallback(this, str, invocation);
    }

    private void cancelRecognizeTask() {
        // A failing cancel is printed, and the reference is then kept.
        if (recognizeTask != null) {
            try {
                recognizeTask.cancel(true);
                recognizeTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void startRecognition(final ActionTarget invocation, final ActionEventListener callback, String[] argument) {

        // A fresh main-looper handler is created for each recognition task.
        final Handler handler = new Handler(controller.activity.getMainLooper());

        // Any earlier recognition task is cancelled first, so at most one runs; the phrases are
        // passed as the new task's execute argument.
        cancelRecognizeTask();

        final VoiceAction action = invocation.action;

        recognizeTask = new RecognitionTask(this, action, invocation, argument, callback, handler);
        recognizeTask.execute(argument);
    }

    private void cancelSpeakTask() {
        if (speakTask != null) {
            try {
                speakTask.cancel(true);
                speakTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void postResults(final ActionTarget invocation, final ActionEventListener listener, final String[] results) {

        // The speak task is cancelled before the results are handed on.
        cancelSpeakTask();

        // StartTaskRunnable runs on the UI thread with the listener, the invocation and the
        // results.
        final Runnable call = new StartTaskRunnable(this, listener, invocation, results);

        controller.activity.runOnUiThread(call);
    }
}
