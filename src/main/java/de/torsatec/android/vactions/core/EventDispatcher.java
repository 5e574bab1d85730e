/*
 * Fans each recognition event out to the session's event listener and then to the current action's
 * own listener. Action listener errors are caught and printed, but an error from the session
 * listener propagates and skips the action listener. onAbort also dismisses the recognizer when it
 * is in invisible mode. onResult can instead route the recognized phrases to phrase matching or to
 * a callback task.
 */
package de.torsatec.android.vactions.core;

import android.content.Intent;
import android.speech.RecognizerIntent;

import de.torsatec.android.util.speech.DisplayMode;

class EventDispatcher implements ActionEventListener { 

	final VoiceSession controller;

	EventDispatcher(VoiceSession controller) {
		this.controller = controller;
	}
	
	@Override
	public void onPartialResult(ActionTarget session) {
		if (null != controller.eventListener)
			controller.eventListener.onPartialResult(session);
		
		// Allow calling action listeners
		final VoiceAction action = session.action;
		
		// Either the action or its listener may be null; the event then reaches only the session
		// listener.
		if (null != action && null != action.listener) {
			try {
				action.listener.onPartialResult(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onEndOfSpeech(ActionTarget session) {
		
		// The start button's listener (RecognitionListenerWrapper) returns it to idle.

		if (null != controller.eventListener)
			controller.eventListener.onEndOfSpeech(session);
		
		final VoiceAction action = session.action;

		if (null != action && null != action.listener) {
			try {
				action.listener.onEndOfSpeech(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onStart(ActionTarget session) {
		if (null != controller.eventListener)
			controller.eventListener.onStart(session);
		
		final VoiceAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				// onStart, onAbort and onResult catch Throwable from the action listener; the
				// other events catch only Exception.
				action.listener.onStart(session);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	@Override
	public void onAbort(ActionTarget session) {
		
		// Dismissing is wrapped so that a recognizer failure still lets the abort reach both
		// listeners.
		try {
			
			DisplayMode currentMode = controller.controller.recognizer.getDisplayMode();
			DisplayMode targetMode = DisplayMode.invisible;

			// compareTo is zero only when the current mode is invisible, so a visible recognizer
			// is left alone.
			if (targetMode.compareTo(currentMode) == 0) {
				controller.controller.recognizer.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (null != controller.eventListener)
			controller.eventListener.onAbort(session);
		
		final VoiceAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.onAbort(session);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	@Override
	public void onResult(ActionTarget session, Intent data) {
		// These flags pick who handles the result: phrase matching, a callback task, or plain
		// delivery.
		boolean startTask = false;
		boolean continueTask = false;
		// Starts empty so that a null intent yields no phrases; getStringArrayExtra may still
		// return null when the extra is missing.
		String[] phrases = new String[0];
		
		if (null != data)
			phrases = data.getStringArrayExtra(RecognizerIntent.EXTRA_RESULTS);
		
		final VoiceAction action = session.action;
		
		// PhraseActions are matched only when the session has a matcher; without one they fall
		// through to plain result delivery.
		if (null != controller.matcher && action instanceof PhraseAction) {
			
			try {
				final PhraseAction phraseAction = (PhraseAction)action;
				startTask = true;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		else if ((action instanceof CallbackAction) && (null != ((CallbackAction)action).callback)) {
			
			try {
				final CallbackAction taskData = (CallbackAction)action;

				continueTask = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (action instanceof ContinueAction) {
			try {
				final ContinueAction continueAction = (ContinueAction)action;
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}

		
		// Only the fallback branch forwards the raw intent; it covers ContinueAction and actions
		// without a callback. Matched and callback actions get the phrases instead, and their
		// listeners see no onResult here.
		if (startTask)
			controller.postResults(session, this, phrases);
		else if (continueTask)
			controller.startRecognition(session, this, phrases);
		else {
			if (null != controller.eventListener)
				controller.eventListener.onResult(session, data);
			
			if (null != action && null != action.listener) { 
				try {
					action.listener.onResult(session, data);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}	
	}

	@Override
	public void onCommand(ActionTarget session, VoiceCommand resolvedCommand) {
		if (null != controller.eventListener)
			controller.eventListener.onCommand(session, resolvedCommand);
		
		final VoiceAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.onCommand(session, resolvedCommand);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like onEndOfSpeech, the start button's listener returns it to idle.
	 */
	@Override
	public void onCancel(ActionTarget session) {
		
		
		if (null != controller.eventListener)
			controller.eventListener.onCancel(session);
		
		final VoiceAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.onCancel(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(ActionTarget session) {
		if (null != controller.eventListener)
			controller.eventListener.onSuccess(session);
		
		final VoiceAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.onSuccess(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinish(ActionTarget session) {
		if (null != controller.eventListener)
			controller.eventListener.onFinish(session);
		
		final VoiceAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.onFinish(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

}
