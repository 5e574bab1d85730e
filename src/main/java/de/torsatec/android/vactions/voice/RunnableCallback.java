/*
 * Adapts a Runnable to Callback for runOnMatch: the task runs on onReady, after an active session
 * was cancelled, and on onDone, while onWaiting does nothing.
 */
package de.torsatec.android.vactions.voice;

 class RunnableCallback implements Callback {

		RunnableCallback(AppointmentManager m, Runnable r) {
			this.manager = m;
			runnable = r;
		}
		final AppointmentManager manager;
		final Runnable runnable;

		@Override
		public void onReady() {
			runnable.run();
		}

		@Override
		public void onWaiting() {
			//ignore for RunnableCallback
		}

		@Override
		public void onDone() {
			runnable.run();
		}

	}
