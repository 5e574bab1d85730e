package de.torsatec.android.vactions.core;

import android.content.Intent;
import android.speech.RecognizerIntent;

import de.torsatec.android.util.speech.DisplayMode;

/**
 * Fans each recognition event out first to the controller's listener, then to the listener of the
 * session's action.
 */
class EventDispatcher implements RecognitionListener { 

	final VoiceController controller;

	EventDispatcher(VoiceController controller) {
		this.controller = controller;
	}
	
	/**
	 * Controller listener exceptions propagate, but action listener exceptions are caught so one
	 * action cannot break dispatch.
	 */
	@Override
	public void dispatchReady(ActionTarget session) {
		if (null != controller.listener)
			controller.listener.dispatchReady(session);
		
		// Allow calling action listeners
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchReady(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dispatchEnd(ActionTarget session) {
		
		// The view returns to idle before any listener runs, so listeners see the idle state.
		controller.view.setIdleAfterWork();

		if (null != controller.listener)
			controller.listener.dispatchEnd(session);
		
		final RecognitionAction action = session.action;

		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchEnd(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void dispatchBegin(ActionTarget session) {
		if (null != controller.listener)
			controller.listener.dispatchBegin(session);
		
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchBegin(session);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	@Override
	public void dispatchError(ActionTarget session) {
		
		try {
			
			// The recognizer is dismissed only in invisible display mode; a failure here must not
			// stop the listeners from being notified.
			DisplayMode currentMode = controller.view.settings.getDisplayMode();
			DisplayMode targetMode = DisplayMode.invisible;

			if (targetMode.compareTo(currentMode) == 0) {
				controller.getRecognizer().dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (null != controller.listener)
			controller.listener.dispatchError(session);
		
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchError(session);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Routes results either into a background task or straight to the listeners, never both.
	 */
	@Override
	public void dispatchResults(ActionTarget session, Intent data) {
		boolean startTask = false;
		boolean continueTask = false;
		// Stays an empty array when data is null; getStringArrayExtra may still give null if the
		// extra is missing.
		String[] phrases = new String[0];
		
		if (null != data)
			phrases = data.getStringArrayExtra(RecognizerIntent.EXTRA_RESULTS);
		
		final RecognitionAction action = session.action;
		
		// A phrase action is resolved by command only when a resolver is set; otherwise it falls
		// through to plain dispatch.
		if (null != controller.commandResolver && action instanceof PhraseAction) {
			
			try {
				final PhraseAction phraseAction = (PhraseAction)action;
				startTask = true;
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		else if ((action instanceof TaskRequest) && (null != ((TaskRequest)action).taskData)) {
			
			try {
				final TaskRequest taskData = (TaskRequest)action;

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

		
		if (startTask)
			controller.startTask(session, this, phrases);
		else if (continueTask)
			controller.restartTask(session, this, phrases);
		else {
			if (null != controller.listener)
				controller.listener.dispatchResults(session, data);
			
			if (null != action && null != action.listener) { 
				try {
					action.listener.dispatchResults(session, data);
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}	
	}

	@Override
	public void dispatchPartialResults(ActionTarget session, VoiceCommand resolvedCommand) {
		if (null != controller.listener)
			controller.listener.dispatchPartialResults(session, resolvedCommand);
		
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchPartialResults(session, resolvedCommand);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like dispatchEnd, the view goes idle before the listeners are told.
	 */
	@Override
	public void dispatchStop(ActionTarget session) {
		
		controller.view.setIdleAfterWork();
		
		if (null != controller.listener)
			controller.listener.dispatchStop(session);
		
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchStop(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dispatchCancel(ActionTarget session) {
		if (null != controller.listener)
			controller.listener.dispatchCancel(session);
		
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchCancel(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dispatchDone(ActionTarget session) {
		if (null != controller.listener)
			controller.listener.dispatchDone(session);
		
		final RecognitionAction action = session.action;
		
		if (null != action && null != action.listener) {
			try {
				action.listener.dispatchDone(session);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	

}
