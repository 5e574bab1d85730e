/*
 * Lifecycle callbacks for one ActionTarget run. VoiceSession sends its events through the
 * EventDispatcher it creates in getEventHandler, while tryRunAction calls onCancel directly on the
 * action's own listener when an interrupt is pending.
 */
package de.torsatec.android.vactions.core;

import android.content.Intent;

/**
 * An action event listener.
 */
public interface ActionListener {

    public void onStart(ActionTarget invocation);

    public void onResult(ActionTarget invocation, Intent data);

    public void onCancel(ActionTarget invocation);

    public void onFinish(ActionTarget invocation);

    public void onAbort(ActionTarget invocation);

    public void onCommand(ActionTarget invocation, VoiceCommand command);

    public void onEndOfSpeech(ActionTarget invocation);

    public void onPartialResult(ActionTarget invocation);

    public void onSuccess(ActionTarget invocation);
}
