/*
 * Filter handed to the matcher that answers true once its ResolveTask is cancelled, whatever
 * command it is given.
 */
package de.torsatec.android.vactions.core;

class CancelCheck implements ActionFilter {

	final ResolveTask task;
	
	CancelCheck(ResolveTask task) {
		this.task = task;
	}

	@Override
	public boolean accept(Object object) {
		return isTaskCancelled((VoiceCommand)object);
	}

	public boolean isTaskCancelled(VoiceCommand object) {
		return task.isCancelled();
	}
}
