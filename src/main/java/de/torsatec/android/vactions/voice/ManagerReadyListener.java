/*
 * Told by the AppointmentManager constructor once every manager field is set.
 */
package de.torsatec.android.vactions.voice;

public interface ManagerReadyListener {
	public void onManagerCreated(AppointmentManager manager);
}
