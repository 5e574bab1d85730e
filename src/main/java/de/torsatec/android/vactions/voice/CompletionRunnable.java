/*
 * Completion task that scheduleAppointmentWithCallback passes to the dispatcher; running it calls
 * onDone, and a null callback makes it do nothing.
 */
package de.torsatec.android.vactions.voice;

 class CompletionRunnable implements Runnable {

		CompletionRunnable(AppointmentManager m, Callback c) {
			this.manager = m;
			this.callback = c;
		}
		
		final AppointmentManager manager;
		final Callback callback;

		@Override
		public void run() {
			if (callback != null) {
				callback.onDone();
			}
		}
	}
