/*
 * Notified by scheduleAppointmentWithCallback: onReady after cancelling an active session,
 * onWaiting before dispatch, onDone on completion.
 */
package de.torsatec.android.vactions.voice;

public interface Callback {

	public void onReady();
	
	public void onWaiting();
	
	public void onDone();
	
}
