/*
 * Listens for the manager-ready notification and ignores it; the created AppointmentManager is
 * neither stored nor used.
 */
package de.torsatec.android.sdt;

import de.torsatec.android.vactions.voice.ManagerReadyListener;
import de.torsatec.android.vactions.voice.AppointmentManager;

class EmptyQueryCallback implements ManagerReadyListener
{
	final MainPresenter owner;

	EmptyQueryCallback(MainPresenter owner)
	{
		this.owner = owner;
	}

	@Override
	public void onManagerCreated (AppointmentManager manager)
	{
	}
}
