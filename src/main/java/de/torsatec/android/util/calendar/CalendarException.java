package de.torsatec.android.util.calendar;

import java.util.List;

/**
 * Thrown by CalendarManager once its cursors are closed, carrying every failure it collected;
 * the first one is the cause.
 */
public class CalendarException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public final List causes;

	public CalendarException(String message, List causes) {
		super(message, (causes != null && !causes.isEmpty()) ? (Throwable) causes.get(0) : null);
		this.causes = causes;
	}
}
