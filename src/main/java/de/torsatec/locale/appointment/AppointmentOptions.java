package de.torsatec.locale.appointment;

import java.io.Serializable;

/**
 * Options an appointment was saved with (its attendee self status); handed through
 * Appointment.update and read back with Appointment.getSelfStatus.
 */
public class AppointmentOptions implements Serializable {

    private static final long serialVersionUID = 5102841466529720813L;
}
