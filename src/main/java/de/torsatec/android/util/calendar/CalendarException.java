package de.torsatec.android.util.calendar;

import java.util.List;

/**
 * Thrown by CalendarManager once its cursors are closed, with the first of the failures it
 * collected as the cause.
 */
public class CalendarException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public CalendarException(String message, List causes) {
		super(message, (causes != null && !causes.isEmpty()) ? (Throwable) causes.get(0) : null);
	}
}
